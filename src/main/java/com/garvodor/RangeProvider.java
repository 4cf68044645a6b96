/*
 * Supplies the styled text spans, as ColorRange objects, that should be applied.
 */
package com.garvodor;

public interface RangeProvider
{
	ColorRange[] getRanges();
}
