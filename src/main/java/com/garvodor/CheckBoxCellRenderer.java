/*
 * Renders boolean table cells as centered check boxes, restyling one shared check box for each
 * cell from the table's selection colors, the focus state and whether the model says the cell is
 * editable.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer that displays boolean values as check boxes.
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
    private static final Border cellBorder = new BorderSpec(1, 1, 1, 1);

    public CheckBoxCellRenderer() {
	setHorizontalAlignment(JCheckBox.CENTER);
	setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
						   boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
	setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
	setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : cellBorder);
	setEnabled(table.getModel().isCellEditable(row, column));
	// A null value renders unchecked; any other value must be a Boolean, or the cast throws.
	setSelected(value != null && ((Boolean)value).booleanValue());
	// The same instance is returned for every cell, so every property above must be reset on each
	// call.
	return this;
    }
}
