/*
 * Adjusts a move of grid columns or rows so that lines travel with their gap lines, using
 * GridSnapper to classify and snap indexes. adjustIndexes also rewrites the caller's insert index
 * through its one-element array, so callers read the index back after the call.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Keeps moved lines of a grid with gap lines together with their gaps: gap lines are not moved
 * by themselves, the insert index is snapped behind gaps, and the gap line next to the moved
 * lines goes with them.
 */
class LineOffsets
{
	private final GridSnapper snapper;

	LineOffsets( DesignerFrame grid, boolean columns ) {
		snapper = new GridSnapper( grid, columns );
	}

	/**
	 * Leaves out the gap lines, unless only gap lines are moved, and snaps the insert index in
	 * insertIndex[0].
	 */
	int[] adjustIndexes( int[] lines, int[] insertIndex ) {
		int[] result = Arrays.stream( lines ).filter( line -> !snapper.isGap( line ) ).toArray();
		insertIndex[0] = snapper.snap( insertIndex[0] );
		// Returning the original array means a selection made only of gaps still moves.
		return (result.length > 0) ? result : lines;
	}

	/**
	 * -1 if the lines move towards the start and the line after them is a gap, 1 if they move
	 * towards the end and the line before them is a gap, else 0.
	 */
	int countBefore( int[] lines, int insertIndex ) {
		int first = Arrays.stream( lines ).min().orElse( insertIndex );
		int last = Arrays.stream( lines ).max().orElse( insertIndex );
		// Example: lines {3, 4} dropped at 1 with a gap at 5 give -1. With no lines, first and
		// last both equal the insert index, so both tests fail and the result is 0.
		if( insertIndex < first && snapper.isGap( last + 1 ) )
			return -1;
		if( insertIndex > last + 1 && snapper.isGap( first - 1 ) )
			return 1;
		return 0;
	}

	/**
	 * The index in the grid at which lines dropped at the index are inserted.
	 */
	int toOriginalIndex( int index ) {
		return snapper.snap( index );
	}
}
