/*
 * Renders list entries by treating each value as a String key and replacing the default text and
 * tooltip with the owner's localized text. When no localized text exists, the base renderer's text
 * stays and no tooltip is set here.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class LocalizedListCellRenderer2
	extends BaseCellRenderer
{
	final CodeTemplatesPanel owner;

	LocalizedListCellRenderer2( CodeTemplatesPanel this$0 ) {
		owner = this$0;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// get localized text
		String text = owner.templateSource.getLocalizedText( (String) value );
		if( text != null ) {
			setText( text );
			setToolTipText( text );
		}

		return this;
	}
}
