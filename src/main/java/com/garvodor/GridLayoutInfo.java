/*
 * Read-only lookup of per-line minimum-size offsets for columns and rows. Out-of-range indexes are
 * treated like lines without a minimum.
 */
package com.garvodor;

/**
 * Where the minimum size of each column and row of a grid ends, in pixels from the line's start;
 * -1 for lines without a minimum size.
 */
class GridLayoutInfo
{
	private final int[] columnOffsets;
	private final int[] rowOffsets;

	GridLayoutInfo( int[] columnOffsets, int[] rowOffsets ) {
		this.columnOffsets = columnOffsets;
		this.rowOffsets = rowOffsets;
	}

	int getColumnOffset( int index ) {
		// A negative or too large index gives -1, so callers need no bounds check.
		return (index >= 0 && index < columnOffsets.length) ? columnOffsets[index] : -1;
	}

	int getRowOffset( int index ) {
		return (index >= 0 && index < rowOffsets.length) ? rowOffsets[index] : -1;
	}
}
