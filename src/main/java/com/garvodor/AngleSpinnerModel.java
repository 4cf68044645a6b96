/*
 * Integer spinner model whose values, whether set or stepped, always stay within 0 to 359 by
 * wrapping angles around the full circle.
 */
package com.garvodor;

import javax.swing.SpinnerNumberModel;

class AngleSpinnerModel
	extends SpinnerNumberModel
{
	final PaintPropertyEditor2 changeHandler;
	final GradientPaintPanel ownerModel;

	AngleSpinnerModel( GradientPaintPanel ownerModel, Number value, Comparable minimum, Comparable maximum, Number stepSize, PaintPropertyEditor2 changeHandler ) {
		super( value, minimum, maximum, stepSize );
		this.ownerModel = ownerModel;
		this.changeHandler = changeHandler;
	}

	@Override
	public void setValue( Object value ) {
		// Only Integer values are accepted; any other type fails the cast.
		super.setValue( normalizeAngle( (Integer) value ) );
	}

	@Override
	public Object getPreviousValue() {
		return normalizeAngle( getNumber().intValue() - getStepSize().intValue() );
	}

	@Override
	public Object getNextValue() {
		return normalizeAngle( getNumber().intValue() + getStepSize().intValue() );
	}

	/**
	 * Adds 360 until non-negative, then takes the remainder: stepping back 5 from 0 gives -5, then
	 * 355; stepping 10 from 355 gives 365, then 5.
	 */
	private Integer normalizeAngle( int angle ) {
		while( angle < 0 )
			angle += 360;
		return angle % 360;
	}
}
