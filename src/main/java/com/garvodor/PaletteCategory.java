/*
 * Transfer data that wraps the dragged objects' array; getData hands back that same array, not a
 * copy.
 */
package com.garvodor;

/**
 * The data of a drag in a tree of the designer: the dragged components, palette categories or
 * palette items themselves.
 */
class PaletteCategory
{
	private final Object[] data;

	PaletteCategory( Object[] data ) {
		this.data = data;
	}

	/**
	 * The dragged objects, in an array of their type.
	 */
	Object[] getData() {
		return data;
	}
}
