/*
 * Scales a size by a constant factor and ignores the component, the direction and the gap flag;
 * for example, factor 1.5 turns 10 into 15.
 */
package com.garvodor;

/**
 * Size calculator that multiplies the size by a fixed factor.
 */
public class FactorSizeCalculator
	implements SizeCalculator
{
	private final float factor;

	public FactorSizeCalculator( float factor ) {
		this.factor = factor;
	}

	@Override
	public float calculate( ComponentSize compSize, float size, boolean horiz, boolean gap ) {
		return size * factor;
	}
}
