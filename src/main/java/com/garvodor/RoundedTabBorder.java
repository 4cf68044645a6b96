/*
 * Swing border that paints the component's whole background as an antialiased rounded rectangle
 * outlined in a darker shade.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Border of a tab panel: fills the panel's background with rounded corners of the given radius
 * (scaled) and outlines it. The insets equal the radius.
 */
class RoundedTabBorder
	extends AbstractBorder
{
	private final int radius;

	RoundedTabBorder( int radius ) {
		this.radius = radius;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// Works on a copy of the graphics, so the antialiasing hint and the color do not reach
		// later painting; the copy is disposed in finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			// The arc diameter is twice the scaled radius; e.g. radius 6 at scale 1 gives arc 12.
			int arc = ScaleUtil.scale( radius ) * 2;
			g2.setColor( c.getBackground() );
			// width - 1 and height - 1 keep the right and bottom edges of the outline inside the
			// bounds.
			g2.fillRoundRect( x, y, width - 1, height - 1, arc, arc );
			g2.setColor( c.getBackground().darker() );
			g2.drawRoundRect( x, y, width - 1, height - 1, arc, arc );
		} finally {
			g2.dispose();
		}
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		int r = ScaleUtil.scale( radius );
		insets.set( r, r, r, r );
		return insets;
	}
}
