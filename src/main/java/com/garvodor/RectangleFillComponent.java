/*
 * Figure that outlines rectangles in its foreground color. Its bounds start at compLoc and reach
 * one pixel past the widest and the lowest rectangle, and updateRectangles can replace both the
 * rectangles and the location later.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class RectangleFillComponent
	extends Figure
{
	private Rectangle[] rects;

	final AbstractDropLocator owner;

	public RectangleFillComponent(AbstractDropLocator owner, Point compLoc, Rectangle[] rects) {
		this.owner = owner;

		updateRectangles( compLoc, rects );
	}

	public void updateRectangles(Point compLoc, Rectangle[] rects) {
		this.rects = rects;

		// compute max width and height of rectangles
		int maxX = 0;
		for(Rectangle r : rects)
			maxX = Math.max( maxX, r.x + r.width );
		// The height comes from the last rectangle alone, so the array must be non-empty and its
		// last rectangle must have the lowest bottom edge.
		int maxY = rects[rects.length - 1].y + rects[rects.length - 1].height;

		// Adds one extra pixel in each direction beyond the rectangles' far edges.
		setBounds( compLoc.x, compLoc.y, maxX + 1, maxY + 1 );
	}

	@Override
	public void paint(Graphics g) {
		g.setColor( getForeground() );
		for(Rectangle r : rects)
			PaintUtils.drawRectOutline( g, r.x, r.y, r.width, r.height );
	}
}
