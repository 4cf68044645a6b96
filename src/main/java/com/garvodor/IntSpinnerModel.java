/*
 * Takes its limits from getMinimum and getMaximum, which default to the start and end index;
 * subclasses override these. Typed values outside the range are rejected in onParsed, and the
 * spinner model clamps the current value into the range.
 */
package com.garvodor;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Property editor for int values that its spinner keeps between a minimum and a maximum. By
 * default these are the start and the end index of a row or column range.
 */
public abstract class IntSpinnerModel
	extends NumberPropertyEditor
{
	final boolean horizontal;

	protected IntSpinnerModel( boolean horizontal ) {
		super( Integer.class, Integer.TYPE );
		this.horizontal = horizontal;
	}

	protected int getStartIndex() {
		return 0;
	}

	protected int getEndIndex() {
		return Integer.MAX_VALUE;
	}

	protected int getMinimum() {
		return getStartIndex();
	}

	protected int getMaximum() {
		return getEndIndex();
	}

	@Override
	protected void onParsed( Number number ) {
		int value = number.intValue();
		// Input out of range throws, with a message given the value and both limits.
		if( value < getMinimum() || value > getMaximum() )
			throw new IllegalArgumentException( MessageCatalog.formatMessage( 2048, value, getMinimum(), getMaximum() ) );
	}

	@Override
	public SpinnerModel getSpinnerModel() {
		Object value = getValue();
		// A value that is no number starts the spinner at the minimum.
		int n = (value instanceof Number) ? ((Number) value).intValue() : getMinimum();
		int min = getMinimum();
		int max = getMaximum();
		// Clamps the value into the range, e.g. minimum 0, maximum 5 and value 9 give 5;
		// SpinnerNumberModel throws for a start value outside its limits.
		return new SpinnerNumberModel( Math.max( min, Math.min( n, max ) ), min, max, 1 );
	}
}
