/*
 * Formats points, sizes and bounds as short strings, and sends every difference through signed so
 * its direction always shows.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The hints that the design view shows next to dragged components: where they go, by how much
 * they move, or the size they get.
 */
final class PointUtil
{
	private PointUtil() {
	}

	/**
	 * E.g. "20, 35".
	 */
	static String toPoint( Point p ) {
		return p.x + ", " + p.y;
	}

	/**
	 * The position at which a component is inserted among the children, e.g. "Index 2".
	 */
	static String getIndexPoint( int index ) {
		return "Index " + index;
	}

	/**
	 * The offset of a point from its start, e.g. "+10, -5".
	 */
	static String offsetFrom( Point p, Point start ) {
		// E.g. p (30, 30) and start (20, 35) give "+10, -5".
		return signed( p.x - start.x ) + ", " + signed( p.y - start.y );
	}

	/**
	 * A size and its change, e.g. "120 x 40 (+20, +0)".
	 */
	static String sizeOffset( Dimension size, Dimension start ) {
		return size.width + " x " + size.height
			+ " (" + signed( size.width - start.width ) + ", " + signed( size.height - start.height ) + ")";
	}

	/**
	 * The location of bounds, and their size and its change.
	 */
	static String boundsDelta( Rectangle bounds, Rectangle start ) {
		// Two spaces separate the location from the size part, e.g. "20, 35  120 x 40 (+20, +0)".
		return toPoint( bounds.getLocation() ) + "  " + sizeOffset( bounds.getSize(), start.getSize() );
	}

	private static String signed( int value ) {
		// Zero and positive values get an explicit plus, e.g. "+0"; negative values already carry
		// their minus sign.
		return (value >= 0) ? "+" + value : String.valueOf( value );
	}
}
