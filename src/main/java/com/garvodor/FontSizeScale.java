/*
 * Pairs a SizeCalculator with a name, and offers seven preset instances that each wrap a
 * FactorSizeCalculator with a different factor.
 */
package com.garvodor;

/**
 * A named scale backed by a size calculator.
 */

public class FontSizeScale {
	/**
	 * Presets range from factor 0.02 (debugSlow) to 11 (none); the fields are public static and
	 * not final, so other code can reassign them.
	 */
	public static FontSizeScale NONE_SCALE = new FontSizeScale(new FactorSizeCalculator(11f), "none"); //$NON-NLS-1$
	public static FontSizeScale DEBUG_SLOW_SCALE = new FontSizeScale(new FactorSizeCalculator(0.02f), "debugSlow"); //$NON-NLS-1$
	public static FontSizeScale DEBUG_SCALE = new FontSizeScale(new FactorSizeCalculator(0.1f), "debug"); //$NON-NLS-1$
	public static FontSizeScale DEBUG_FAST_SCALE = new FontSizeScale(new FactorSizeCalculator(0.5f), "debugFast"); //$NON-NLS-1$
	public static FontSizeScale SLOW_SCALE = new FontSizeScale(new FactorSizeCalculator(1f), "slow"); //$NON-NLS-1$
	public static FontSizeScale REGULAR_SCALE = new FontSizeScale(new FactorSizeCalculator(2f), "regular"); //$NON-NLS-1$
	public static FontSizeScale FAST_SCALE = new FontSizeScale(new FactorSizeCalculator(3f), "fast"); //$NON-NLS-1$

	private SizeCalculator factor;
	private String name;

	/**
	 * The text argument becomes the name returned by getName.
	 */
	public FontSizeScale(SizeCalculator factor, String text) {
		this.factor = factor;
		this.name = text;
	}


	public SizeCalculator getFactor() {
		return factor;
	}

	public String getName() {
		return name;
	}
}
