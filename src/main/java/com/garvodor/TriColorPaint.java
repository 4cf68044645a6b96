/*
 * Paint that maps its rectangle through the device transform and hands the three colors to a
 * GradientPaintContext, which produces the pixels.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * Gradient paint that uses three colors.
 */
public class TriColorPaint implements Paint {
	/**
	 * 24-bit RGB color model, 8 bits per channel, without alpha.
	 */
	static ColorModel RGB_MODEL = new DirectColorModel( 8*3, 0xff0000, 0x00ff00, 0x0000ff );

	private final int x, y, width, height;
	private final Color startColor, midColor, endColor;

	public TriColorPaint( int x, int y, int width, int height, Color startColor, Color midColor, Color endColor ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startColor = startColor;
		this.midColor = midColor;
		this.endColor = endColor;
	}

	@Override
	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints ) {
		// Both corners are transformed, so a scale of 2 turns (10,10,40,20) into (20,20,80,40);
		// the int casts truncate fractions.
		Point2D p1 = xform.transform( new Point( x, y ), null );
		Point2D p2 = xform.transform( new Point( x + width, y + height ), null );
		return new GradientPaintContext( (int) p1.getX(), (int) p1.getY(), (int) (p2.getX() - p1.getX()), (int) (p2.getY() - p1.getY()), startColor, midColor, endColor );
	}

	@Override
	public int getTransparency() {
		// The AND of the alphas is 0xff only when all three are opaque, e.g. 255, 255, 128 gives
		// 128, which is translucent.
		return ((startColor.getAlpha() & midColor.getAlpha() & endColor.getAlpha()) == 0xff) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}
}
