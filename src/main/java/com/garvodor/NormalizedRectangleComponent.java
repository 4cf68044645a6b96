/*
 * Figure that fills a group of rectangles with its background color. The constructor shifts the
 * rectangles so none has a negative coordinate and sizes the bounds to cover them all. Children
 * are painted over the fill.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class NormalizedRectangleComponent
	extends Figure
{
	private Rectangle[] rects;

	public NormalizedRectangleComponent(Point compLoc, Rectangle[] rects) {
		// compute min/max x/y of rectangles
		int maxX = 0;
		// The minimums start at 0, so only negative coordinates move the origin. For example,
		// rectangles at x=-5 width 10 and x=3 width 4 give minX -5 and maxX 7, so they are shifted
		// to x=0 and x=8. The bounds then start at compLoc.x-5 with width 12.
		int maxY = 0;
		int minX = 0;
		int minY = 0;
		for(Rectangle r : rects) {
			minX = Math.min(minX, r.x);
			maxX = Math.max(maxX, r.x + r.width);
			minY = Math.min(minY, r.y);
			maxY = Math.max(maxY, r.y + r.height);
		}

		// With no negative coordinate, the caller's array is kept rather than copied.
		if(minX == 0 && minY == 0)
			this.rects = rects;
		else {
			// make coordinates relative to zero
			this.rects = new Rectangle[rects.length];
			for(int i = 0; i < rects.length; i++) {
				Rectangle r = rects[i];
				this.rects[i] = new Rectangle(r.x - minX, r.y - minY, r.width, r.height);
			}
		}

		// create bounds (covering all rectangles)
		setBounds(compLoc.x + minX, compLoc.y + minY, maxX - minX, maxY - minY);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getBackground());
		for(Rectangle r : rects)
			g.fillRect(r.x, r.y, r.width, r.height);

		paintChildren(g);
	}
}
