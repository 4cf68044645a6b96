package com.garvodor;

import com.jgoodies.forms.layout.PrototypeSize;

/**
 * Text field for entry of a prototype size used in a FormLayout cell.
 */
public class PrototypeSizeField
	extends TextField
	implements Validator2
{
	public PrototypeSizeField() {
		setValidating( true );
		setValidator( this );
	}

	public PrototypeSize getPrototypeSize() {
		return new PrototypeSize( getText() );
	}

	public void setPrototypeSize( PrototypeSize size ) {
		setText( size.getPrototype() );
	}

	/**
	 * Null means the text is valid. Any ',', ':' or '\'' gives an error.
	 */
	public ValidationResult checkValue( String text ) {
		// prototype text must not contain ',', ':' or '\''
		return (text.indexOf( ',' ) >= 0 ||
			text.indexOf( ':' ) >= 0 ||
			text.indexOf( '\'' ) >= 0)
				? Status.ERROR
				: null;
	}

	@Override
    public ValidationResult validate( Object v ) {
		// The value must be a String.
		return checkValue( (String) v );
	}
}
