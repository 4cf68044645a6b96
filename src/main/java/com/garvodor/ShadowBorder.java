/*
 * Draws a 1-pixel outline with a 2-pixel drop shadow on the right and bottom, matching insets of 1
 * and 3; each of the three drawing steps darkens the previous color, starting from the component
 * background.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A drop shadow border.
 */
public class ShadowBorder
	implements Border
{

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return new Insets( 1, 1, 3, 3 );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// Translating to x, y lets the drawing use coordinates relative to the border; it is
		// undone at the end.
		g.translate( x, y );
		Color bg = c.getBackground();
		Color shadowColor = ColorUtils.darken( bg );
		g.setColor( shadowColor );
		g.drawLine( width - 1, 2, width - 1, height - 2 );
		g.drawLine( 2, height - 1, width - 2, height - 1 );

		shadowColor = ColorUtils.darken( shadowColor );
		g.setColor( shadowColor );
		g.drawLine( width - 2, 1, width - 2, height - 3 );
		g.drawLine( 1, height - 2, width - 2, height - 2 );

		shadowColor = ColorUtils.darken( shadowColor );
		g.setColor( shadowColor );
		// For a width of 10, the outline's right edge is at x 7, and the shadow lines fill x 8 and
		// x 9, the outer one lighter.
		g.drawRect( 0, 0, width - 3, height - 3 );
		g.translate( -x, -y );
	}

}
