/*
 * Fills the frame between a rectangle and that rectangle shrunk by the insets, using area
 * subtraction.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;

public class BorderPainter {
	public static void paintInsetBorder(Graphics g, int x, int y, int width, int height, Insets insets) {
		Area outer = new Area(new Rectangle(x, y, width, height));
		Area inner = new Area(new Rectangle(x + insets.left,
											y + insets.top,
											width - insets.left - insets.right,
											height - insets.top - insets.bottom));
		// For example, a 10x10 rectangle at 0,0 with all insets 1 leaves a one-pixel frame around
		// an 8x8 hole.
		outer.subtract(inner);

		((Graphics2D) g).fill(outer);
	}
}
