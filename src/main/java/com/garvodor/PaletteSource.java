/*
 * Reports a toolkit's default palette resource name and the name of the user's palette file.
 */
package com.garvodor;

/**
 * Where a UI toolkit's palette comes from: the resource of its default palette, and the name of
 * the file that holds the user's palette.
 */
public interface PaletteSource
{
	String getPaletteFile();

	String getDefaultPaletteName();
}
