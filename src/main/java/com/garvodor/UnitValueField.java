package com.garvodor;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.UnitValue;

class UnitValueField
	extends TextField
	implements Validator2
{
	private boolean allowRelative;

	UnitValueField() {
		setValidator( this );
		setValidateOnChange( true );
		setFieldName( "UnitValue" ); //NON-NLS
	}

	//---- validation -----------------------------------------------------------

	public ValidationResult validateText( String text ) {
		text = text.trim();

		// Empty text is accepted until an error is already shown; after that it is reported as
		// mandatory.
		if( text.isEmpty() )
			return isErrorShown() ? Status.MANDATORY : null;

		try {
			// Parsing is only used as a check here; the parser's exception message becomes the
			// validation message.
			ConstraintParser.parseUnitValue( text, allowRelative );
		} catch( RuntimeException ex ) {
			return new Status( ex.getMessage(), null );
		}

		return null;
	}

	//---- UnitValue methods ----------------------------------------------------

	UnitValue getUnitValue( boolean isHor ) {
		return MigConstraintUtils.parseUnitValueOrDefault(
			getText().trim(), null, isHor );
	}

	void setUnitValue( UnitValue uv, boolean allowRelative ) {
		// allowRelative is set before the text so that validation on change already uses the new
		// setting.
		this.allowRelative = allowRelative;
		setText( MigConstraintUtils.unitValueToString( uv ) );
	}

	//---- interface Validator2 -------------------------------------------------

	@Override
	public ValidationResult validate( Object context ) {
		return validateText( (String) context );
	}
}
