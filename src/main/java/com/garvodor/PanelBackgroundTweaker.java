package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

/**
 * Replaces the default panel background color of components with a copy of that color.
 */
class PanelBackgroundTweaker
	extends ColorRemapper
{
	private static Color defaultBackground;
	private static Color replacementBackground;

	PanelBackgroundTweaker() {
		// create a copy of the panel background color
		defaultBackground = UIManager.getColor( "Panel.background" );
		// A distinct Color instance with the same RGB; replaceBackground() compares by identity,
		// so only components still using the shared look-and-feel instance are replaced. The
		// static fields are overwritten by each new instance.
		replacementBackground = new Color( defaultBackground.getRGB() );
	}

	@Override
	protected void restoreBackground(Component c) {
		// nothing to do
	}

	@Override
	protected void replaceBackground(Component c) {
		// skip it if background of component is not the default panel background instance
		if( c.getBackground() != defaultBackground )
			return;

		c.setBackground( replacementBackground );
	}
}
