/*
 * A text field that validates its content on every change as a MigLayout unit value, or in align
 * mode also as an alignment keyword, acting as its own validator. setUnitValue sets both the text
 * and whether relative values are accepted; getUnitValue parses the trimmed text back.
 */
package com.garvodor;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.UnitValue;

class UnitValueField
	extends TextField
	implements Validator2
{
	private boolean allowRelative;
	/** Accepts alignment keywords (e.g. "left") as well. */
	private boolean alignMode;

	UnitValueField() {
		setValidator( this );
		setValidateOnChange( true );
		setName( "UnitValue" ); //NON-NLS
	}

	//---- validation -----------------------------------------------------------

	public ValidationResult validateText( String text ) {
		text = text.trim();

		// Empty text is accepted unless the field is required; then it is reported as mandatory.
		if( text.isEmpty() )
			return isRequired() ? Status.MANDATORY : null;

		try {
			if( alignMode )
				ConstraintParser.parseUnitValueOrAlign( text, allowRelative, null );
			else
				ConstraintParser.parseUnitValue( text, allowRelative );
		} catch( RuntimeException ex ) {
			// A parser exception becomes a status carrying its message; returning null means the
			// text is valid.
			return new Status( ex.getMessage(), null );
		}

		return null;
	}

	//---- UnitValue methods ----------------------------------------------------

	void setAlignMode( boolean alignMode ) {
		this.alignMode = alignMode;
	}

	UnitValue getUnitValue( boolean isHor ) {
		// In align mode, non-empty text goes through the align-aware parser; otherwise
		// parseUnitValueOrDefault is used with null as the default.
		if( alignMode && !getText().trim().isEmpty() )
			return ConstraintParser.parseUnitValueOrAlign( getText().trim(), isHor, null );
		return MigConstraintUtils.parseUnitValueOrDefault(
			getText().trim(), null, isHor );
	}

	void setUnitValue( UnitValue uv, boolean allowRelative ) {
		this.allowRelative = allowRelative;
		setText( MigConstraintUtils.unitValueToString( uv ) );
	}

	//---- interface Validator2 -------------------------------------------------

	@Override
	public ValidationResult validate( Object context ) {
		// The validation context must be the field text as a String.
		return validateText( (String) context );
	}
}
