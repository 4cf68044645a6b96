package com.garvodor;

/**
 * Base of the palette sources of the toolkits: the resource of the default palette and the name of
 * the user's palette file in the settings folder.
 */
public abstract class PaletteSourceBase
	implements PaletteSource
{
}
