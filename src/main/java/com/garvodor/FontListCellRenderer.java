/*
 * Renders each font entry as its formatted name, with the part from the first '(' onward drawn in
 * the secondary style. It then lets the base renderer configure itself from that styled text and
 * returns itself as the cell component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;

class FontListCellRenderer
	extends BaseCellRenderer
{
	final FontProperty formatter;
	final FontListEditor parentRenderer;

	FontListCellRenderer( FontListEditor parentRenderer1, FontProperty formatter1 ) {
		super();
		parentRenderer = parentRenderer1;
		formatter = formatter1;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list,
												   Object value,
												   int index,
												   boolean isSelected,
												   boolean cellHasFocus )
	{
		NamedValue item = (NamedValue) value;

		// style info starts at '('
		String text = FontProperty.formatFontName( item.name, (Font) item.value );
		int startOfStyleInfo = text.indexOf( '(' );

		StyledTextBuilder styledText = new StyledTextBuilder( text, startOfStyleInfo, -1, StyleSpec.SECONDARY );

		// render like a plain string
		super.getListCellRendererComponent( list, styledText, index, isSelected, cellHasFocus );
		return this;
	}
}
