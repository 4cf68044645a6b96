/*
 * Renders table cells with column 0 in the look and feel's disabled label color and never shows
 * selection or focus highlighting.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Cell renderer to display the first column disabled.
 */
@SuppressWarnings( "serial" )
class DisabledFirstRowRenderer
	extends StyledTableCellRenderer
{
	DisabledFirstRowRenderer( TableOwner tableOwner, ColumnInfo columnInfo ) {
		owner = tableOwner;
		column = columnInfo;
	}

	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row, int column ) {
		// Here column is the int parameter, which shadows the field of the same name.
		setForeground( (column == 0)
			? UIManager.getColor( "Label.disabledForeground" )
			: null );

		// Passing false for isSelected and hasFocus keeps every cell in its unselected look.
		return super.getTableCellRendererComponent(
			table,
			value,
			false, false,
			row, column );
	}


	final TableOwner owner;
	final ColumnInfo column;
}
