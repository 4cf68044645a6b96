/*
 * Computes one user scale factor, caches it in a static field, and converts ints, floats,
 * dimensions, points, rectangles and insets with it. The overloads that take a factor let callers
 * use another one. Zero in scaleFactor means not yet computed, so the first getScaleFactor call
 * reads the look-and-feel font, and later calls keep that result even if the font changes. Null
 * geometry objects come back as null, and a factor of exactly 1 returns the value unchanged.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Scales sizes by the user scale factor, which follows the default font size (12 at 100%) or,
 * without a font, the screen resolution (96 dpi at 100%).
 */
public class ScaleUtil
{
	/**
	 * Since Java 9 the screen scale can change when a window moves to another screen, so
	 * windows refresh their layout after moves and resizes.
	 */
	public static final boolean NEEDS_LAYOUT_REFRESH = JavaVersion.JAVA_9_OR_LATER;

	/**
	 * Zero until the first getScaleFactor call. After that it is at least 1.
	 */
	private static float scaleFactor;

	private ScaleUtil() {
	}

	/**
	 * The user scale factor, in steps of 0.25 and at least 1.
	 */
	public static float getScaleFactor() {
		// Rounds to quarters: a Label.font of size 13 gives 13/12 ≈ 1.083, times 4 rounds to 4, so
		// 1.0. Size 16 gives 1.333, which rounds to 5 quarters, so 1.25. Size 10 gives 0.75, which
		// the max raises to 1.
		if( scaleFactor == 0 ) {
			Font font = UIManager.getFont( "Label.font" );
			float factor;
			if( font != null )
				factor = font.getSize() / 12f;
			else if( !GraphicsEnvironment.isHeadless() )
				factor = Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
			else
				factor = 1;
			scaleFactor = Math.max( Math.round( factor * 4 ) / 4f, 1f );
		}
		return scaleFactor;
	}

	public static boolean isScaled() {
		return getScaleFactor() != 1;
	}

	/**
	 * The scale that the graphics context applies to the device, e.g. 2 on Retina screens.
	 */
	public static double getScale( Graphics2D g ) {
		// Reads only the x scale of the transform, so a transform with different x and y scales
		// reports the x part alone.
		return g.getTransform().getScaleX();
	}

	public static double getScale( GraphicsConfiguration gc ) {
		return gc.getDefaultTransform().getScaleX();
	}

	public static int scale( int value ) {
		return scale( value, getScaleFactor() );
	}

	public static float scale( float value ) {
		return value * getScaleFactor();
	}

	public static int scale( int value, double factor ) {
		// Rounds half up: scale(5, 1.25) is 6.25, which gives 6, and scale(3, 1.5) is 4.5, which
		// gives 5.
		return (factor == 1) ? value : (int) Math.round( value * factor );
	}

	public static int unscale( int value ) {
		return unscale( value, getScaleFactor() );
	}

	public static int unscale( int value, double factor ) {
		// Rounding means unscale does not always undo scale: 3 at factor 1.5 scales to 5, and 5
		// unscales to 3.33, which gives 3.
		return (factor == 1) ? value : (int) Math.round( value / factor );
	}

	public static Dimension scale( Dimension d ) {
		return (d != null) ? new Dimension( scale( d.width ), scale( d.height ) ) : null;
	}

	public static Dimension unscale( Dimension d ) {
		return (d != null) ? new Dimension( unscale( d.width ), unscale( d.height ) ) : null;
	}

	public static Point scale( Point p ) {
		return (p != null) ? new Point( scale( p.x ), scale( p.y ) ) : null;
	}

	public static Point unscale( Point p ) {
		return (p != null) ? new Point( unscale( p.x ), unscale( p.y ) ) : null;
	}

	public static Rectangle scale( Rectangle r ) {
		return (r != null) ? new Rectangle( scale( r.x ), scale( r.y ), scale( r.width ), scale( r.height ) ) : null;
	}

	public static Rectangle unscale( Rectangle r ) {
		return (r != null) ? new Rectangle( unscale( r.x ), unscale( r.y ), unscale( r.width ), unscale( r.height ) ) : null;
	}

	/**
	 * Returns new insets, so callers may change them.
	 */
	public static Insets scaleInsets( Insets insets ) {
		// Throws NullPointerException for null insets, unlike the geometry overloads above.
		return new Insets( scale( insets.top ), scale( insets.left ), scale( insets.bottom ), scale( insets.right ) );
	}

	/**
	 * The insets hold the unscaled margin; this returns them with the margin scaled.
	 */
	public static Insets scaleInsets( Insets insets, Insets margin ) {
		if( margin == null || !isScaled() )
			return insets;
		// Only the margin part of each side is scaled: top 10 with margin top 4 at factor 2 gives
		// 10 - 4 + 8 = 14. Without a margin or scaling, the same insets object is returned, so
		// callers must not change it.
		return new Insets( insets.top - margin.top + scale( margin.top ), insets.left - margin.left + scale( margin.left ),
			insets.bottom - margin.bottom + scale( margin.bottom ), insets.right - margin.right + scale( margin.right ) );
	}
}
