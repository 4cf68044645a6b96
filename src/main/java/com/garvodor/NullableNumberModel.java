package com.garvodor;

import javax.swing.SpinnerNumberModel;

/**
 * A number spinner model that allows null value.
 * The null value is represented by a marker Number.
 * The getters convert the marker to null.
 * The setter converts null to the marker.
 */
public class NullableNumberModel
	extends SpinnerNumberModel
{
	/**
	 * Compared by identity, so only this instance stands for null.
	 */
	private static final Number NULL_NUMBER= new NullNumber();

	public NullableNumberModel( Number value, Comparable<?> minimum, Comparable<?> maximum, Number stepSize ) {
		// Only this constructor maps null to the marker; the primitive constructors can't take
		// null.
		super( (value != null)	? value
								: NULL_NUMBER, minimum, maximum, stepSize );
	}

	public NullableNumberModel( int value, int minimum, int maximum, int stepSize ) {
		super( value, minimum, maximum, stepSize );
	}

	public NullableNumberModel( double value, double minimum, double maximum, double stepSize ) {
		super( value, minimum, maximum, stepSize );
	}

	public NullableNumberModel() {
		super();
	}

	@Override
	public Number getNumber() {
		Number n= super.getNumber();
		return (n != NULL_NUMBER) ? n : null;
	}

	@Override
	public Object getValue() {
		Object v= super.getValue();
		return (v != NULL_NUMBER) ? v : null;
	}

	@Override
	public void setValue( Object value ) {
		// SpinnerNumberModel rejects null, so null is stored as the marker Number instead.
		if( value == null )
			value= NULL_NUMBER;
		super.setValue( value );
	}

	@Override
	public Object getNextValue() {
		// Stepping up from null jumps to the minimum, or to zero when there is none.
		if( getValue() == null ) {
			Comparable<?> minimum= getMinimum();
			return (minimum != null) ? minimum : zeroNumber();
		}
		return super.getNextValue();
	}

	@Override
	public Object getPreviousValue() {
		// Stepping down from null jumps to the maximum, or to zero when there is none.
		if( getValue() == null ) {
			Comparable<?> maximum= getMaximum();
			return (maximum != null) ? maximum : zeroNumber();
		}
		return super.getPreviousValue();
	}

	/**
	 * @return a zero Number with the same type as step size
	 */
	private Number zeroNumber() {
		// E.g. an Integer step size yields Integer 0. SpinnerNumberModel never holds a null step
		// size.
		return StringUtils.numberOf( getStepSize().getClass(), 0 );
	}
}
