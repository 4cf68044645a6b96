/*
 * Combo box whose items are NamedValue objects built from locales; setLocales replaces the whole
 * model, and initLocales fills it from the designer's message service.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box of locales, each shown with its flag; the items are named values of the locales.
 */
class LocaleComboBox
	extends ComboBoxBase<NamedValue>
{
	LocaleComboBox() {
		setRenderer( new LocaleListCellRenderer( this ) );
	}

	/**
	 * Shows the locales of the form's bundle and selects the design locale.
	 */
	void initLocales( FormContext2 designer ) {
		MessageService service = designer.getMessageService();
		setLocales( service.getLocales(), service.getLocale() );
	}

	void setLocales( Locale[] locales, Locale selectedLocale ) {
		NamedValue[] items = new NamedValue[locales.length];
		for( int i = 0; i < locales.length; i++ )
			items[i] = new NamedValue( FlagIcons.getDisplayName( locales[i] ), locales[i] );
		setModel( new DefaultComboBoxModel<>( items ) );
		// If the wanted locale is not among the items, the model keeps its own selection, the
		// first item for a non-empty array.
		NamedValue selected = NamedValue.findByValue( items, selectedLocale );
		if( selected != null )
			setSelectedItem( selected );
	}

	@Override
	public NamedValue getSelectedItem() {
		// Narrows the result to NamedValue; null when the model is empty.
		return (NamedValue) super.getSelectedItem();
	}
}
