/*
 * Edits Character properties as one-character text and writes them as Java char literals. The
 * primitive flag, set through the package-private constructor, makes a value required, as a char
 * needs one.
 */
package com.garvodor;

/**
 * Property editor for Character values, and for char values if primitive. The text is the
 * character itself.
 */
public class FlatPanelBase
	extends ObjectPropertyEditor
{
	/**
	 * When true, isRequired reports that the property cannot be left without a value.
	 */
	private final boolean primitive;

	public FlatPanelBase() {
		this( false );
	}

	FlatPanelBase( boolean primitive ) {
		this.primitive = primitive;
	}

	@Override
	public boolean isRequired() {
		return primitive;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof Character) ? value.toString() : getNullText();
	}

	@Override
	public void setAsText( String text ) {
		// Texts that setFromText does not handle must be exactly one character; an empty or longer
		// text throws.
		if( setFromText( text ) )
			return;
		if( text.length() != 1 )
			throw new IllegalArgumentException( ErrorMessages.formatMessage( ErrorMessages.INVALID_VALUE_TEMPLATE, text, "char" ) );
		setValue( Character.valueOf( text.charAt( 0 ) ) );
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( !(value instanceof Character) )
			return "null";

		char c = (Character) value;
		if( c == '\'' || c == '\\' )
			return "'\\" + c + "'";
		if( c < ' ' || c > '~' )
			return String.format( "'\\u%04x'", (int) c );
		return "'" + c + "'";
	}
}
