/*
 * Keeps a label's text in step with the mode of a property path field. The raw pattern is stored,
 * and every text or mode change formats it again with the localized word for the current mode.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Label of a property path field. Its text names the mode of the field: "{0}" becomes "path" or
 * "expression".
 */
@SuppressWarnings("serial")
class BoundLabel
	extends MnemonicLabel
	implements PropertyValueModel
{
	private String pattern = "";
	private boolean elMode;

	@Override
	public void setTextWithMnemonic( String text ) {
		// The unformatted pattern is kept so that a later mode change can fill in "{0}" again.
		pattern = text;
		updateText();
	}

	/**
	 * Labels the field and follows its mode.
	 */
	void setBoundField( PropertyCombo field ) {
		setLabelFor( field );
		// The label becomes the field's value model, and the field's current mode is then copied
		// once.
		field.setValueModel( this );
		setElMode( field.isElMode() );
	}

	@Override
	public void setElMode( boolean elMode ) {
		this.elMode = elMode;
		updateText();
	}

	private void updateText() {
		// MessageFormat treats single quotes in the pattern as quoting, and an empty pattern gives
		// empty text.
		super.setTextWithMnemonic( MessageFormat.format( pattern,
			BindingMessages.getString( elMode ? BindingMessages.EXPRESSION : BindingMessages.PATH ) ) );
	}
}
