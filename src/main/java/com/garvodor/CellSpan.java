/*
 * Immutable pair of the column count and row count that one grid cell covers.
 */
package com.garvodor;

/**
 * Number of columns and rows that a grid cell spans.
 */
class CellSpan
{
	final int width;
	final int height;

	CellSpan( int width, int height ) {
		this.width = width;
		this.height = height;
	}
}
