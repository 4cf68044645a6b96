/*
 * Exposes the fill flags of a MigLayout LC as a choice property named "fill" with Integer values.
 * Reads and writes both go through FormLayoutSupport, which converts between the flags and the LC.
 */
package com.garvodor;

import net.miginfocom.layout.LC;

/**
 * The "fill" layout constraint of MigLayout containers: none, X, Y or both.
 */
class FillModel
	extends ChoiceProperty
{
	FillModel() {
		super( "fill", "fill", Integer.class, null, FormLayoutSupport.FILL_OPTIONS, FormLayoutSupport.FILL_ICONS );
	}

	@Override
	protected Object getTargetValue( Object targetAccess, Object formContainer ) {
		return FormLayoutSupport.getFillFlags( (LC) targetAccess );
	}

	@Override
	protected void setTargetValue( Object targetAccess, Object value ) {
		FormLayoutSupport.setFillFlags( (LC) targetAccess, (Integer) value );
	}
}
