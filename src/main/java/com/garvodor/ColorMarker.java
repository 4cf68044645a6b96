/*
 * Plain holder for a colored span's start, end, line width and color.
 */
package com.garvodor;

import java.awt.Color;

class ColorMarker
{
	int start;

	int end;

	int lineWidth;

	Color color;
}
