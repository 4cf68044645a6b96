/*
 * Fixes a color's ARGB value and keeps its look and feel key.
 */
package com.garvodor.model;

import java.awt.Color;

/**
 * A color from the look and feel defaults; the RGB is that of the color when it was chosen.
 */
public class SwingColor
	extends Color
	implements SwingResource
{
	private final String key;

	public SwingColor( String key, Color color ) {
		// A null color gives ARGB 0, fully transparent black.
		super( (color != null) ? color.getRGB() : 0, true );
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}
}
