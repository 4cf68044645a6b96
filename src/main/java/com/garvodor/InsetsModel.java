/*
 * Reads the insets of an LC as display text and writes text back by parsing it with MigLayout's
 * ConstraintParser. parseValue validates text the same way before it is stored, so bad input fails
 * when it is typed rather than when it is applied.
 */
package com.garvodor;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

/**
 * The "insets" layout constraint of MigLayout containers, edited as text: one value for all
 * sides, or top, left, bottom and right.
 */
class InsetsModel
	extends ChoiceProperty
{
	InsetsModel() {
		super( "insets", "insets", null, null, null, null );
	}

	@Override
	protected Object getTargetValue( Object targetAccess, Object formContainer ) {
		// null means the constraint is not set, which toDisplayString shows as empty text.
		UnitValue[] insets = ((LC) targetAccess).getInsets();
		if( insets == null )
			return null;

		String[] sides = new String[insets.length];
		boolean same = true;
		// Each side is turned into text and compared with the first, e.g. sides "1", "2", "1", "2"
		// give "1 2 1 2", while four equal sides give just one value.
		for( int i = 0; i < insets.length; i++ ) {
			sides[i] = MigConstraintUtils.unitValueToString( insets[i] );
			same = same && StringUtils.safeEquals( sides[i], sides[0] );
		}
		return same ? sides[0] : String.join( " ", sides );
	}

	@Override
	protected void setTargetValue( Object targetAccess, Object value ) {
		// Blank text clears the insets.
		String text = StringUtils.trimToNull( (String) value );
		((LC) targetAccess).setInsets( (text != null) ? ConstraintParser.parseInsets( text, true ) : null );
	}

	@Override
	protected String toDisplayString( Object value ) {
		return (value != null) ? (String) value : "";
	}

	/**
	 * Invalid text throws IllegalArgumentException.
	 */
	@Override
	protected Object parseValue( String text ) {
		// The parse result is discarded; only its exception matters, and the trimmed text is what
		// gets stored.
		text = StringUtils.trimToNull( text );
		if( text != null )
			ConstraintParser.parseInsets( text, true );
		return text;
	}
}
