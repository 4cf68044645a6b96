/*
 * Wraps one base color and derives variants through ColorUtils.shade: fade mixes toward white and
 * shade mixes toward black.
 */
package com.garvodor;

import java.awt.Color;

/**
 * Derives lighter and darker colors from a base color, by percent.
 */
class ColorDeriver
{
	private final Color base;

	ColorDeriver( Color base ) {
		this.base = base;
	}

	Color fade( int percent ) {
		return ColorUtils.shade( base, (float) percent );
	}

	Color shade( int percent ) {
		// Negating turns, for example, 20 into -20, which mixes toward black.
		return ColorUtils.shade( base, (float) -percent );
	}
}
