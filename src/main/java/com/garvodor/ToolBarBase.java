/*
 * Spinner holding a non-negative number, minimum 0.0 with no maximum and step 1.0, paired with a
 * SizeUnitCombo for the unit.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Spinner for the value of a JGoodies constant size whose unit is chosen in a
 * {@link SizeUnitCombo}.
 */
class ToolBarBase
	extends JSpinner
{
	private SizeUnitCombo unitCombo;

	ToolBarBase() {
		super( new SpinnerNumberModel( 0.0, 0.0, null, 1.0 ) );
	}

	void setUnitCombo( SizeUnitCombo unitCombo ) {
		this.unitCombo = unitCombo;
	}

	ConstantSize getConstantSize( boolean horizontal ) {
		// setUnitCombo must have been called before either conversion; the horizontal flag is
		// passed on to the combo.
		return new ConstantSize( ((Number) getValue()).doubleValue(), unitCombo.getUnit( horizontal ) );
	}

	void setConstantSize( ConstantSize size ) {
		setValue( size.getValue() );
		unitCombo.setUnit( size.getUnit() );
	}
}
