package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Table cell renderer that shows the icon of the column's locale
 * for all columns except the first one.
 */
class IconCellRenderer
	extends HeaderRenderer
{
	/** @noinspection UnnecessaryLocalVariable*/
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		// Uses the model index so each column keeps its locale after columns are reordered. Model
		// column 0 gets no flag icon.
		int modelColumn = table.convertColumnIndexToModel( column );
		if( modelColumn > 0 ) {
			LocaleTableModel model = (LocaleTableModel)table.getModel();
			setIcon( FlagIcons.getFlagIcon( model.getLocale2( modelColumn ) ) );
		}
		return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
	}
}
