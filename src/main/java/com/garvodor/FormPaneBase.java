/*
 * Edits a Boolean property as exactly the text "true" or "false". When primitive is set it marks
 * the value as required, and it writes the value as a Java literal.
 */
package com.garvodor;

/**
 * Property editor for Boolean values, and for boolean values if primitive. The text is "true" or
 * "false".
 */
public class FormPaneBase
	extends ObjectPropertyEditor
{
	private final boolean primitive;

	FormPaneBase( boolean primitive ) {
		this.primitive = primitive;
	}

	@Override
	public boolean isRequired() {
		return primitive;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof Boolean) ? value.toString() : getNullText();
	}

	@Override
	public void setAsText( String text ) {
		// When setFromText reports true, nothing more is done here; only otherwise must the text
		// match exactly, so "TRUE" or " true" is rejected.
		if( setFromText( text ) )
			return;
		if( !text.equals( "true" ) && !text.equals( "false" ) )
			throw new IllegalArgumentException( ErrorMessages.formatMessage( ErrorMessages.INVALID_VALUE_TEMPLATE, text, "boolean" ) );
		setValue( Boolean.valueOf( text ) );
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		// Non-Boolean values, such as null, give the literal "null".
		return (value instanceof Boolean) ? value.toString() : "null";
	}
}
