/*
 * Lets the font editor read and set the font of each of its tabs the same way.
 */
package com.garvodor;

import java.awt.Font;

/**
 * A tab of the font editor: shows a font and gives the font it shows.
 */
interface FontAccessor
{
	Font getSelectedFont();

	void setSelectedFont( Font font );
}
