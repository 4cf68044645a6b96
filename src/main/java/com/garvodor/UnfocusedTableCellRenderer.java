/*
 * Table cell renderer that always passes hasFocus as false to the default renderer, so no cell is
 * drawn in its focused style, whatever the focus state.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class UnfocusedTableCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
	}
}
