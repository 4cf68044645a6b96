/*
 * Edits the hide mode of a MigLayout container through its LC constraints, offering the shared
 * zero-size options as choices.
 */
package com.garvodor;

import net.miginfocom.layout.LC;

/**
 * The "hidemode" layout constraint of MigLayout containers; null resets it to 0.
 */
class HideModeModel
	extends ChoiceProperty
{
	HideModeModel() {
		super( "hideMode", "hide mode", Integer.class, null, FormLayoutSupport.ZERO_SIZE_OPTIONS, null );
	}

	@Override
	protected Object getTargetValue( Object targetAccess, Object formContainer ) {
		// targetAccess must be the container's LC.
		return ((LC) targetAccess).getHideMode();
	}

	@Override
	protected void setTargetValue( Object targetAccess, Object value ) {
		((LC) targetAccess).setHideMode( (value != null) ? (Integer) value : 0 );
	}
}
