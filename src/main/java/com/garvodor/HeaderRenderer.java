/*
 * Renders every header cell with the same label, taking the font and colors from the table's
 * header whenever there is one.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders table header cells in the look of the table header: its font, colors and cell border.
 * An icon and alignment that are set stay for every cell.
 */
public class HeaderRenderer
	extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		JTableHeader header = (table != null) ? table.getTableHeader() : null;
		// Without a table or a header, the font and colors from earlier calls stay.
		if( header != null ) {
			setFont( header.getFont() );
			setForeground( header.getForeground() );
			setBackground( header.getBackground() );
		}
		// A null value shows as empty text.
		setText( (value != null) ? value.toString() : "" );
		// The border is fetched from UIManager on every call, so a changed look and feel shows at
		// once.
		setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		// The same component serves every cell; selection, focus, row and column do not change it.
		return this;
	}
}
