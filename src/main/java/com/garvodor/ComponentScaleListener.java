package com.garvodor;

import java.awt.Component;

class ComponentScaleListener
	implements PropertyApplier
{
	final Component component;
	final ComponentOverlayManager scaler;

	ComponentScaleListener( ComponentOverlayManager scaler, Component component ) {
		this.scaler = scaler;
		this.component = component;
	}

	/**
	 * Resetting to the default removes the overlay instead of setting a scale.
	 */
	@Override
	public void applyDefaultProperty( ComponentSize bean ) {
		scaler.removeOverlay( component );
	}

	@Override
	public void applyProperty( ComponentSize bean, float percent ) {
		// The percent is divided by 10, so 150 gives an overlay scale of 15.
		scaler.setOverlayScale( component, percent / 10 );
	}
}
