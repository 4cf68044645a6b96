package com.garvodor;

import java.awt.Color;

/**
 * Color that switches between a normal and an alternate color.
 */
public class SwitchableColor
	extends ThemeColorBase
{
	/**
	 * Shared by all instances. Changing it affects every SwitchableColor at its next
	 * ensureResolved.
	 */
	static boolean useAlternate;

	private final Color normalColor;
	private final Color alternateColor;

	/**
	 * Specifies red, green and blue values of normal and alternate color.
	 * Color values must be in the range 0-255. Values outside this range are
	 * modulo 256 (may be negative).
	 */
	public SwitchableColor(int normalRed, int normalGreen, int normalBlue,
						   int alternateRed, int alternateGreen, int alternateBlue)
	{
		// Alpha 255 makes both colors opaque.
		this( normalRed, normalGreen, normalBlue, 255,
			  alternateRed, alternateGreen, alternateBlue, 255 );
	}

	/**
	 * Specifies red, green, blue and alpha values of normal and alternate color.
	 * Color values must be in the range 0-255. Values outside this range are
	 * modulo 256 (may be negative).
	 */
	public SwitchableColor(int normalRed, int normalGreen, int normalBlue, int normalAlpha,
						   int alternateRed, int alternateGreen, int alternateBlue, int alternateAlpha)
	{
		// pack normal and alternate colors into 'int' values
		this( (normalAlpha & 0xff) << 24 | (normalRed & 0xff) << 16 | (normalGreen & 0xff) << 8 | (normalBlue & 0xff),
			  (alternateAlpha & 0xff) << 24 | (alternateRed & 0xff) << 16 | (alternateGreen & 0xff) << 8 | (alternateBlue & 0xff) );
	}

	/**
	 * Specifies the normal and alternate color as packed ARGB value
	 * (8 bits per component from most significant to least significant:
	 * alpha, red, green, blue).
	 */
	public SwitchableColor(int normalRGB, int alternateRGB) {
		// hasalpha true keeps the top 8 bits as alpha instead of forcing opacity.
		this( new Color( normalRGB, true ), new Color( alternateRGB, true ) );
	}

	/**
	 * Specifies the normal and alternate color.
	 */
	public SwitchableColor(Color normalColor, Color alternateColor) {
		this.normalColor = normalColor;
		this.alternateColor = alternateColor;
	}

	@Override
	protected void ensureResolved() {
		// The color is chosen at resolution time, so it follows the current useAlternate value.
		delegate = useAlternate ? alternateColor : normalColor;
	}
}
