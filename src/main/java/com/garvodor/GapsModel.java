/*
 * Edits the grid gaps of a MigLayout LC as one text value. getTargetValue renders the X and Y
 * gaps, collapsing them to one token when equal, and setTargetValue parses the text back.
 * parseValue runs the same parser before storing the trimmed text, so invalid input throws at
 * entry rather than when applied.
 */
package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.LC;

/**
 * The "gap" layout constraint of MigLayout containers, edited as text: one gap for both
 * directions, or the horizontal and the vertical gap separated by a space.
 */
class GapsModel
	extends ChoiceProperty
{
	GapsModel() {
		super( "gaps", "gap", null, null, null, null );
	}

	@Override
	protected Object getTargetValue( Object targetAccess, Object formContainer ) {
		LC lc = (LC) targetAccess;
		String x = MigConstraintUtils.boundSizeToString( lc.getGridGapX() );
		String y = MigConstraintUtils.boundSizeToString( lc.getGridGapY() );
		if( x == null && y == null )
			return null;
		if( StringUtils.safeEquals( x, y ) )
			return x;
		// A missing side is written as "rel": with X unset and Y shown as "10px" the text is "rel
		// 10px".
		return ((x != null) ? x : "rel") + ' ' + ((y != null) ? y : "rel");
	}

	@Override
	protected void setTargetValue( Object targetAccess, Object value ) {
		LC lc = (LC) targetAccess;
		BoundSize[] gaps = parseGaps( (String) value );
		lc.setGridGapX( gaps[0] );
		lc.setGridGapY( gaps[1] );
	}

	/**
	 * Null or empty text gives no gaps; invalid text throws IllegalArgumentException.
	 */
	private static BoundSize[] parseGaps( String text ) {
		if( text == null || text.trim().isEmpty() )
			return new BoundSize[2];
		String[] parts = text.trim().split( "\\s+" );
		if( parts.length > 2 )
			throw new IllegalArgumentException( "Expected one or two gaps: " + text );
		// For one token, parts.length - 1 is 0, so both entries parse the same token: "5" sets X
		// and Y alike, while "5 10" splits them.
		return new BoundSize[] {
			MigConstraintUtils.parseBoundSize( parts[0], true, true ),
			MigConstraintUtils.parseBoundSize( parts[parts.length - 1], true, false ),
		};
	}

	@Override
	protected String toDisplayString( Object value ) {
		return (value != null) ? (String) value : "";
	}

	@Override
	protected Object parseValue( String text ) {
		parseGaps( text );
		return StringUtils.trimToNull( text );
	}
}
