package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Painting utilities that paint in device pixels with edges snapped to device pixels.
 */
public class PaintUtils
{
	public static void paintComponent(Graphics2D g, JComponent c, Painter painter) {
		// Paints the whole component in its own coordinates, starting at (0, 0).
		paintRect(g, 0, 0, c.getWidth(), c.getHeight(), painter);
	}

	public static void paintRect(Graphics2D g, int x, int y, int width, int height, Painter painter) {
		double scale = ScaleUtil.getScale( g );
		paintScaled(g, x, y, width, height, scale, painter );
	}

	/**
	 * Paints the rectangle {@code (x, y, width, height)}.
	 * <p>
	 * If the scale factor is 1, the painter is invoked with the given rectangle.
	 * Otherwise the rectangle is converted to device space with snapped edges,
	 * the scaling is undone and the painter is invoked with origin {@code (0, 0)}
	 * and the device size of the rectangle. The original transform is restored afterwards.
	 *
	 * @param g       the Graphics2D to paint on
	 * @param x       logical x
	 * @param y       logical y
	 * @param width   logical width
	 * @param height  logical height
	 * @param scale   scale factor, e.g. 2.0 for 200%
	 * @param painter painting callback
	 */
	public static void paintScaled(Graphics2D g, int x, int y, int width, int height, double scale, Painter painter) {
		// Compared exactly, so only an unscaled graphics context skips the device-space
		// conversion.
		if( scale == 1 ) {
			painter.paint( g, x, y, width, height, 1 );
			return;
		}

		// Saved before any change so the finally block restores it, even if the painter throws or
		// alters the transform.
		AffineTransform transform = g.getTransform();

		// compute rectangle in device space with snapped edges
		Rectangle2D.Double rect = computeDeviceBounds(transform, x, y, width, height);

		try {
			// undo scaling so that painter paints in device pixels
			double invScale = 1 / scale;
			// Assumes the transform scales both axes by scale. Otherwise the painter would not be
			// working in device pixels.
			g.scale( invScale, invScale );

			// move origin to the snapped device rectangle
			double ctx = transform.getTranslateX();
			double cty = transform.getTranslateY();
			// This reduces to rtx2 = floor(rect.x) - ctx, which moves the origin to a whole device
			// pixel. Example: ctx 10 and rect.x 13.25 give rtx2 3.0, so the origin is at device x
			// 13.
			double rtx = rect.x - ctx;
			double rty = rect.y - cty;
			double x1 = ctx + rtx;
			double y1 = cty + rty;
			double rtx2 = rtx + (Math.floor( x1 ) - x1);
			double rty2 = rty + (Math.floor( y1 ) - y1);
			// The translate is skipped when the origin is already in place.
			if( rtx2 != 0 || rty2 != 0 )
				g.translate( rtx2, rty2 );

			// paint
			painter.paint( g, 0, 0, (int) rect.width, (int) rect.height, scale );
		} finally {
			g.setTransform( transform );
		}
	}

	/** Computes the rect for {@code (x, y, width, height)} in device space with snapped edges. */
	private static Rectangle2D.Double computeDeviceBounds(AffineTransform transform, int x, int y, int width, int height) {
		// Example: scale 1.5, translate 0, x 1, width 3 gives dx1 1.5 and dx2 6.0. These snap to
		// 1.25 and 6.25, a device width of 5.
		double sx = transform.getScaleX();
		double sy = transform.getScaleY();

		double dx1 = x * sx + transform.getTranslateX();
		double dy1 = y * sy + transform.getTranslateY();
		double dx2 = dx1 + sx * width;
		double dy2 = dy1 + sy * height;

		// snap edges to device coordinates of the form n + 0.25
		dx1 = snapToPixelCenter(dx1);
		dy1 = snapToPixelCenter(dy1);
		dx2 = snapToPixelCenter(dx2);
		dy2 = snapToPixelCenter(dy2);

		return new Rectangle2D.Double(dx1, dy1, dx2 - dx1, dy2 - dy1);
	}

	/** Returns {@code floor(v + 0.25) + 0.25}. */
	private static double snapToPixelCenter(double v) {
		// Fractions of 0.75 or more round up. For example, 2.8 becomes 3.25 and 2.7 becomes 2.25.
		return Math.floor( v + 0.25 ) + 0.25;
	}

	/**
	 * Returns the width of a one pixel line at the given scale factor.
	 */
	public static int toDeviceLength( double length ) {
		return scaleLength( 1, length );
	}

	private static int scaleLength( int length, double scale ) {
		return ScaleUtil.scale( ScaleUtil.scale(length), scale );
	}

	public static void drawThickLine( Graphics g, int x1, int y1, int x2, int y2, int thickness ) {
		// Lengths include both end points, so x1 2 and x2 5 give width 4. The end coordinates must
		// not be smaller than the start coordinates.
		if( y1 == y2 )
			drawHorizontalLine( g, x1, y1, x2 - x1 + 1, thickness );
		else if( x1 == x2 )
			drawVerticalLine( g, x1, y1, y2 - y1 + 1, thickness );
		else
			// thick lines for non-horizontal and non-vertical lines are not supported
			g.drawLine( x1, y1, x2, y2 );
	}

	public static void drawHorizontalLine( Graphics g, int x, int y, int width, int thickness ) {
		fillSideBorder( g, x, y, width, 1, thickness );
	}

	public static void drawVerticalLine( Graphics g, int x, int y, int height, int thickness ) {
		fillSideBorder( g, x, y, 1, height, thickness );
	}

	/**
	 * Fills a rectangle that is one side of a border.
	 * <p>
	 * If the scale factor is not 1, {@code thickness} selects the side:
	 * 2 and 4 replace the device width with the scaled {@code width}
	 * (2 keeps the left edge, 4 keeps the right edge);
	 * 1 and 3 replace the device height with the scaled {@code height}
	 * (1 keeps the top edge, 3 keeps the bottom edge).
	 */
	public static void fillSideBorder(Graphics g, int x, int y, int width, int height, int thickness) {
		// Thickness values other than 1 to 4 fill the snapped rectangle unchanged.
		paintRect( (Graphics2D) g, x, y, width, height, (g2, x2, y2, width2, height2, scale) -> {
			if( scale != 1 ) {
				if( thickness == 2 || thickness == 4 ) {
					// use scaled width
					int scaledWidth = scaleLength( width, scale );
					if( width2 != scaledWidth ) {
						if( thickness == 2 ) {
							// keep left edge
							width2 = scaledWidth;
						} else if( thickness == 4 ) {
							// keep right edge
							x2 = x2 + width2 - scaledWidth;
							width2 = scaledWidth;
						}
					}
				} else if( thickness == 1 || thickness == 3 ) {
					// use scaled height
					int scaledHeight = scaleLength( height, scale );
					if( height2 != scaledHeight ) {
						if( thickness == 1 ) {
							// keep top edge
							height2 = scaledHeight;
						} else if( thickness == 3 ) {
							// keep bottom edge
							y2 = y2 + height2 - scaledHeight;
							height2 = scaledHeight;
						}
					}
				}
			}

			// paint
			g2.fillRect( x2, y2, width2, height2 );
		});
	}

	/**
	 * Paints a border, one scaled pixel wide, for the given bounds, optionally filling the interior.
	 *
	 * @param g         the Graphics2D to paint on
	 * @param x         the logical x of the rect
	 * @param y         the logical y of the rect
	 * @param width     the logical width of the rect (including the border)
	 * @param height    the logical height of the rect (including the border)
	 * @param drawColor the color of the border
	 * @param fillColor the color of the interior, or {@code null} to skip filling
	 */
	public static void paintBorder( Graphics g, int x, int y, int width, int height, Color drawColor, Color fillColor) {
		paintRect( (Graphics2D) g, x, y, width, height, (g2, x2, y2, width2, height2, scale2) -> {
			int b = toDeviceLength( scale2 );

			// fill interior (shrunk by border width)
			if( fillColor != null ) {
				// The interior is inset by b on every side. Example: width2 10 and b 2 fill 6
				// pixels starting at x2 + 2.
				int b2 = b << 1;
				g2.setColor( fillColor );
				g2.fillRect( x2 + b, y2 + b, width2 - b2, height2 - b2 );
			}

			// draw border
			g2.setColor( drawColor );
			drawRectBorder( g2, x2, y2, width2, height2, b );
		} );
	}

	/**
	 * Draws a rectangle border with the given {@code stroke} width by repeatedly drawing
	 * the rectangle outline at increasing inset offsets.
	 */
	public static void drawRectBorder( Graphics g, int x, int y, int width, int height, int stroke ) {
		// drawRect() covers width + 1 pixels, hence the -1. Each ring is inset by one more pixel,
		// and a stroke of 0 draws nothing.
		for( int i = 0; i < stroke; i++ )
			g.drawRect( x + i, y + i, width - (i << 1) - 1, height - (i << 1) - 1 );
	}

	public static void drawRectOutline( Graphics g, int x, int y, int width, int height ) {
		// Unlike drawRectBorder(), lines run to x + width inclusive, covering width + 1 pixels.
		int right = x + width;
		int bottom = y + height;
		g.drawLine( x, y, right, y );
		g.drawLine( x, bottom, right, bottom );
		g.drawLine( x, y, x, bottom );
		g.drawLine( right, y, right, bottom );
	}
}
