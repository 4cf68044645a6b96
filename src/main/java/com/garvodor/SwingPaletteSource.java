package com.garvodor;

/**
 * Single shared palette source, reached through SWING_PALETTE, naming the bundled Swing palette
 * resource and the default palette file name.
 */
public class SwingPaletteSource
	extends PaletteSourceBase
{
	public static final SwingPaletteSource SWING_PALETTE = new SwingPaletteSource();

	private SwingPaletteSource() {
	}

	@Override
	public String getPaletteFile() {
		return "com/garvodor/swing/swing.palette";
	}

	@Override
	public String getDefaultPaletteName() {
		return "default.palette";
	}
}
