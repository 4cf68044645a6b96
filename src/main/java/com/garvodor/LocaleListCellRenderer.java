package com.garvodor;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * List cell renderer that shows locale flags.
 */
public class LocaleListCellRenderer
	extends BaseCellRenderer2<NamedValue>
{
	public LocaleListCellRenderer( ComboBoxBase<NamedValue> formEditor ) {
		super( formEditor );
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		Icon icon = null;
		if( value instanceof NamedValue ) {
			// A NamedValue here must hold a Locale or null; any other value type throws
			// ClassCastException.
			Locale locale = (Locale) ((NamedValue)value).value;
			if( locale != null )
				icon = FlagIcons.getFlagIcon( locale );
		}

		// The null-locale flag covers non-NamedValue values, a null locale, and a locale that has
		// no icon of its own.
		if( icon == null )
			icon = FlagIcons.getFlagIcon( null );

		setCellIcon( icon );

		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
