package com.garvodor;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

/**
 * This formatter is for spinner editors.
 *
 * It delegates the #getMinimum() and #getMaximum() to the spinner model.
 */
class SpinnerNumberFormatter
	extends NumberFormatter
{
	private final SpinnerNumberModel model;

	/**
	 * The value class follows the step size, so parsed values share the model's number type; an
	 * Integer step yields Integer values.
	 */
	SpinnerNumberFormatter( SpinnerNumberModel model, NumberFormat format ) {
		super( format );
		this.model = model;
		setValueClass( model.getStepSize().getClass() );
	}

	@Override
	public String valueToString( Object value ) throws ParseException {
		return super.valueToString( value );
	}

	/**
	 * Returns null if null or empty string is passed.
	 */
	@Override
	public Object stringToValue( String string ) throws ParseException {
		// An empty field means "no value" rather than a parse error.
		if( string == null || string.length() == 0 )
			return null;
		return super.stringToValue( string );
	}

	@Override
	public Comparable getMinimum() {
		// Limits are delegated to the model, so formatter and spinner always agree on the range.
		return model.getMinimum();
	}

	@Override
	public void setMinimum( Comparable minimum ) {
		model.setMinimum( minimum );
	}

	@Override
	public Comparable getMaximum() {
		return model.getMaximum();
	}

	@Override
	public void setMaximum( Comparable maximum ) {
		model.setMaximum( maximum );
	}
}
