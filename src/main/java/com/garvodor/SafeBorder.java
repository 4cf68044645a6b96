/*
 * Wraps a border and catches exceptions from its methods: isBorderOpaque falls back to false, the
 * insets fall back to 5 on every side, and a failed paint draws a red frame.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Catches exceptions of the wrapped border and paints a red frame instead.
 */
class SafeBorder
	implements Border
{
	private final Border border;

	SafeBorder( Border border ) {
		this.border = border;
	}

	@Override
	public boolean isBorderOpaque() {
		try {
			return border.isBorderOpaque();
		} catch( Exception ex ) {
			return false;
		}
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		try {
			border.paintBorder( c, g, x, y, width, height );
		} catch( Exception ex ) {
			g.setColor( Color.RED );
			// Five one-pixel rectangles, each one pixel further in, fill the 5-pixel fallback
			// inset; with width 100 the outermost rectangle is 99 pixels wide and the innermost
			// 91.
			for( int i = 0; i < 5; i++ ) {
				g.drawRect( x + i, y + i,
					width - i - i - 1, height - i - i - 1 );
			}
		}
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		try {
			return border.getBorderInsets( c );
		} catch( Exception ex ) {
			return new Insets( 5, 5, 5, 5 );
		}
	}
}
