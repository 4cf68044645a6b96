/*
 * Renders every list row with this one reused check box. Its checked state comes from the
 * SelectionList's own checked indices, not from the row highlight, which only sets the colors.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Renders an item of a selection list as a check box that is checked if the item is checked.
 */
class CheckBoxListRenderer<E>
	extends JCheckBox
	implements ListCellRenderer<E>
{
	@Override
	public Component getListCellRendererComponent( JList<? extends E> list, E value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		setText( (value != null) ? value.toString() : "" );
		// The cast requires a SelectionList; any other list throws ClassCastException.
		setSelected( ((SelectionList<?>) list).isIndexSelected( index ) );
		setEnabled( list.isEnabled() );
		setFont( list.getFont() );
		setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
		setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
		setBorder( UIManager.getBorder( cellHasFocus ? "List.focusCellHighlightBorder" : "List.cellNoFocusBorder" ) );
		// Needed so the focus border set above is drawn, since a check box does not paint its
		// border by default.
		setBorderPainted( true );
		return this;
	}
}
