/*
 * Handle component that paints its handle icon at the origin when one is set. Otherwise it draws
 * an anti-aliased oval filled with the background color and outlined with the foreground color.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class OvalPainter
	extends HandleComponentBase
{
	@Override
	public void paint( Graphics g ) {
		int x = 0;
		int y = 0;
		int w = getWidth();
		int h = getHeight();

		Icon icon = getHandleIcon();
		if( icon != null )
			icon.paintIcon( null, g, 0, 0 );
		else {
			Graphics2D g2d = (Graphics2D) g;
			Object oldAntiAliasing = g2d.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			g.setColor( getBackground() );
			// The size is reduced by one pixel so the outline's right and bottom edges stay inside
			// the bounds; the previous anti-aliasing hint is restored afterwards.
			g.fillOval( x, y, w - 1, h - 1 );

			g.setColor( getForeground() );
			g.drawOval( x, y, w - 1, h - 1 );

			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntiAliasing );
		}
	}
}
