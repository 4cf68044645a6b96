/*
 * Wraps a look and feel border together with its key, passing every Border call on to it.
 */
package com.garvodor.model;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A border from the look and feel defaults; paints as the border given when it was chosen.
 */
public class SwingBorder
	implements Border, SwingResource
{
	private final String key;
	private final Border border;

	public SwingBorder( String key, Border border ) {
		this.key = key;
		this.border = border;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// UIManager.getBorder gives null for an unknown key; then nothing is painted, the insets
		// are zero and the border is not opaque.
		if( border != null )
			border.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return (border != null) ? border.getBorderInsets( c ) : new Insets( 0, 0, 0, 0 );
	}

	@Override
	public boolean isBorderOpaque() {
		return border != null && border.isBorderOpaque();
	}
}
