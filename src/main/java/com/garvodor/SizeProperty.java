/*
 * Property editor that reads and writes the size of one dimension of a MigLayout CC. The
 * horizontal flag picks the dimension, and the text is converted through MigConstraintUtils.
 */
package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.DimConstraint;

/**
 * The width or height of the MigLayout component constraints of the target components, edited
 * as a bound size such as "100:200:300".
 */
abstract class SizeProperty
	extends AbstractPropertyEditor
{
	private final boolean horizontal;

	SizeProperty( String name, String prefix, boolean horizontal ) {
		super( name, prefix, null, null, null, null );
		this.horizontal = horizontal;
	}

	/**
	 * The dimension of the constraints whose size is edited.
	 */
	protected DimConstraint getVerticalConstraint( CC cc ) {
		// Despite its name, returns the horizontal dimension when horizontal is true.
		return horizontal ? cc.getHorizontal() : cc.getVertical();
	}

	@Override
	protected Object getValue( Object constraints, Object target ) {
		return getVerticalConstraint( (CC) constraints ).getSize();
	}

	@Override
	protected void setValue( Object constraints, Object value ) {
		// Null clears the size, which parseValue returns for blank text.
		getVerticalConstraint( (CC) constraints ).setSize( (BoundSize) value );
	}

	@Override
	protected String toDisplayString( Object value ) {
		// Null shows as empty text.
		return (value != null) ? MigConstraintUtils.boundSizeToString( (BoundSize) value ) : "";
	}

	/**
	 * Invalid text throws IllegalArgumentException.
	 */
	@Override
	protected Object parseValue( String text ) {
		// Blank or whitespace-only text gives null, so clearing the field removes the size instead
		// of failing.
		text = StringUtils.trimToNull( text );
		// The false and horizontal arguments are passed to the parser as given.
		return (text != null) ? MigConstraintUtils.parseBoundSize( text, false, horizontal ) : null;
	}
}
