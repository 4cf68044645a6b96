package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.Icon;
import javax.swing.JComponent;

class TextPropertyEditorComponent
	extends PropertyEditorComponentBase
	implements Validator2
{
	private final TextFieldWithButtons textField;
	private Icon currentIcon;
	final PropertyField owner;

	TextPropertyEditorComponent( PropertyField owner, PropertyEditor editor ) {
		super( owner, editor );
		this.owner = owner;
		textField = new TextFieldWithButtons();

		textField.setValidator( this );
		textField.addFocusListener( this );
	}

	@Override
	JComponent getEditorComponent() {
		return textField;
	}

	@Override
	boolean isEnabled() {
		// Enabled maps to editable, so a disabled field still shows and selects its text.
		return textField.isEditable();
	}

	@Override
	void setEnabled( boolean enabled ) {
		textField.setEditable( enabled );
	}

	@Override
	Object getValue() {
		// Read from the property editor, so this reflects the last text that applyText accepted.
		return propertyEditor.getValue();
	}

	@Override
	void setValue( Object value ) {
		storeValue( value );

		// The displayed text is read back from the property editor after storing, not taken from
		// the passed value.
		textField.setText( propertyEditor.getAsText() );

		updateIcon();
	}

	/**
	 * Sets the text from the text field into the property editor.
	 * @return null if valid, else returns an error status.
	 */
	public ValidationResult applyText( String text ) {
		// Any exception from setAsText becomes an error status carrying its message. null means
		// the text was accepted.
		try {
			propertyEditor.setAsText( text );

			updateIcon();

			return null; // valid
		} catch( Exception ex ) {
			return new Status( ex.getMessage(), ex );
		}
	}

	/**
	 * Updates the icon and the tool tip in the text field
	 * from the property editor.
	 */
	private void updateIcon() {
		Icon icon = null;
		String tip = null;
		if( propertyEditor instanceof FormPropertyEditor ) {
			icon = ((FormPropertyEditor)propertyEditor).getDisabledIcon();
			tip = ((FormPropertyEditor)propertyEditor).getToolTipText();
		}

		// The left button is rebuilt only when the icon object changes. The tool tip is set every
		// time, and null clears it.
		if( icon != currentIcon ) {
			currentIcon = icon;

			if( icon != null )
				textField.addLeftButton( null, icon, null, null, false );
			else
				textField.removeLeftButton();
		}

		textField.setToolTipText( tip );
	}

	/**
	 * Text field Validator.
	 * Uses method applyText() to validate the text in the text field.
	 */
	@Override
	public ValidationResult validate( Object arg ) {
		// The text field passes its current text as the argument.
		String text = (String)arg;
		return applyText( text );
	}
}
