/*
 * Works on one axis of a CellSpec. isGap reads whether a column or row entry is flagged as a gap,
 * and snap moves an insert index out from between a line and its gap.
 */
package com.garvodor;

/**
 * Moves an insert index of a grid with gap lines so that it does not fall between a line and
 * the gap line that follows it.
 */
class GridSnapper
{
	private final CellSpec grid;
	private final boolean horizontal;

	GridSnapper( CellSpec grid, boolean horizontal ) {
		this.grid = grid;
		this.horizontal = horizontal;
	}

	boolean isGap( int index ) {
		int first = grid.getFirstIndex();
		int count = horizontal ? grid.getColumnCount() : grid.getRowCount();
		// Indexes outside the grid are never gaps, so snap leaves them unchanged.
		if( index < first || index >= first + count )
			return false;
		return (horizontal ? grid.getColumnEntry( index ) : grid.getRowEntry( index )).getFlag();
	}

	/**
	 * An index before a gap line that follows a line moves behind the gap.
	 */
	int snap( int index ) {
		// Example with first index 0, a line at 0 and a gap at 1: index 1 becomes 2. The first
		// index never moves, and a gap that follows another gap stays where it is.
		return (isGap( index ) && index > grid.getFirstIndex() && !isGap( index - 1 )) ? index + 1 : index;
	}
}
