/*
 * Stores, for each axis, four int coordinates that use the UNKNOWN sentinel. set always derives
 * the center as the midpoint and clears the baseline, so any baseline must be written after it.
 * add unions two spaces on each axis that is defined, intersects tests overlap beyond a margin,
 * and toRectangle converts back to AWT.
 */
package com.garvodor;

import java.awt.Rectangle;

/**
 * The space a layout item takes in the design view: per dimension (0 horizontal, 1 vertical) the
 * leading, trailing, center and baseline coordinates. Integer.MIN_VALUE marks an unknown value.
 */
class BoundsSize
{
	static final int UNKNOWN = Integer.MIN_VALUE;

	final int[][] coords = new int[2][4];

	BoundsSize() {
		reset();
	}

	static boolean isValidCoordinate( int coord ) {
		return coord != UNKNOWN;
	}

	/**
	 * Whether the two spaces overlap in the dimension by more than margin.
	 */
	static boolean intersects( BoundsSize b1, BoundsSize b2, int dimension, int margin ) {
		// Both directions must overlap by more than margin. Example: 0..10 and 8..20 with margin 2
		// give 8+2 < 10, which is false, so no intersection. With margin 1 they intersect.
		return b1.isDefined( dimension ) && b2.isDefined( dimension ) &&
			b1.coords[dimension][0] + margin < b2.coords[dimension][1] &&
			b2.coords[dimension][0] + margin < b1.coords[dimension][1];
	}

	/**
	 * Sets the space from the rectangle; baseline is the y of the baseline or UNKNOWN.
	 */
	void setBounds( Rectangle r, int baseline ) {
		set( 0, r.x, r.x + r.width );
		set( 1, r.y, r.y + r.height );
		// This must follow set(1, ...), because set resets the baseline slot to UNKNOWN.
		coords[1][3] = baseline;
	}

	void set( int dimension, int leading, int trailing ) {
		int[] c = coords[dimension];
		c[0] = leading;
		c[1] = trailing;
		// Integer midpoint, truncated toward zero; for example, 3 and 8 give 5.
		c[2] = (leading + trailing) / 2;
		c[3] = UNKNOWN;
	}

	void reset() {
		for( int[] c : coords )
			java.util.Arrays.fill( c, UNKNOWN );
	}

	boolean isDefined( int dimension ) {
		// Only leading and trailing count, so a defined axis may still have an UNKNOWN baseline.
		return coords[dimension][0] != UNKNOWN && coords[dimension][1] != UNKNOWN;
	}

	boolean hasValue() {
		return isDefined( 0 ) || isDefined( 1 );
	}

	void copyFrom( BoundsSize other ) {
		for( int i = 0; i < 2; i++ )
			System.arraycopy( other.coords[i], 0, coords[i], 0, 4 );
	}

	/**
	 * Extends the space so that it also covers other.
	 */
	void add( BoundsSize other ) {
		for( int d = 0; d < 2; d++ ) {
			if( !other.isDefined( d ) )
				continue;
			int[] o = other.coords[d];
			// Going through set recomputes the center and drops this axis's baseline. Example:
			// 0..10 plus 5..20 gives 0..20 with center 10.
			if( isDefined( d ) )
				set( d, Math.min( coords[d][0], o[0] ), Math.max( coords[d][1], o[1] ) );
			else
				set( d, o[0], o[1] );
		}
	}

	Rectangle toRectangle() {
		// Uses the raw coordinates; on an undefined axis these are Integer.MIN_VALUE.
		return new Rectangle( coords[0][0], coords[1][0],
			coords[0][1] - coords[0][0], coords[1][1] - coords[1][0] );
	}
}
