/*
 * Applies a fade position to the overlay of one component, and removes the overlay when the
 * property is reset.
 */
package com.garvodor;

import java.awt.Component;

class OverlayFadeListener
	implements PropertyApplier
{
	final Component component;
	final ComponentOverlayManager overlayManager;

	OverlayFadeListener( ComponentOverlayManager overlayManager, Component component ) {
		this.overlayManager = overlayManager;
		this.component = component;
	}

	/**
	 * Resetting to the default removes the overlay instead of setting an alpha.
	 */
	@Override
	public void applyDefaultProperty( ComponentSize bean ) {
		overlayManager.removeOverlay( component );
	}

	/**
	 * For example, position 5 gives alpha 0.5, and position 10 gives full opacity 1.
	 */
	@Override
	public void applyProperty( ComponentSize bean, float position ) {
		// The fade position 0 to 10 is divided by 10 into the overlay's alpha 0 to 1.
		overlayManager.setOverlayAlpha( component, position / 10 );
	}
}
