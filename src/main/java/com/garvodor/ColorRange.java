/*
 * A style specification tied to a span of text. It adds a start offset and a length to the
 * inherited style. The style comes from explicit values, from a copy of another spec, or from a
 * base spec merged with an override.
 */
package com.garvodor;

import java.awt.Color;

public class ColorRange
	extends StyleSpec
{
	public ColorRange(final int start, final int length, final int style, final float fontSizeAdjust, final Color headingColor, final Color bodyColor, final Color linkColor) {
		super(style, fontSizeAdjust, headingColor, bodyColor, linkColor);
		this.start = start;
		this.length = length;
	}

	public ColorRange(final int start, final int length, final StyleSpec target) {
		super(target);
		this.start = start;
		this.length = length;
	}

	public ColorRange(final int start, final int length, final StyleSpec base, final StyleSpec overridden) {
		super(base, overridden);
		this.start = start;
		this.length = length;
	}

	public int getStart() {
		return start;
	}

	/**
	 * The end is exclusive: start 4 and length 3 give 7.
	 */
	public int getEnd() {
		return start + length;
	}

	public int getLength() {
		return length;
	}

	private final int start, length;
}
