/*
 * Orders a new line and its gap line so that lines and gaps keep alternating after an insertion;
 * GridSnapper answers which indexes are gaps.
 */
package com.garvodor;

/**
 * Gives the lines to insert into a grid with gap lines: a line and a gap line, in the order that
 * keeps gaps between the lines of the grid.
 */
class LineInserter
{
	private final GridSnapper snapper;

	LineInserter( DesignerFrame grid, boolean columns ) {
		snapper = new GridSnapper( grid, columns );
	}

	/**
	 * At the index of a line, the new line comes before a new gap; after the last line or at a
	 * gap, the new gap comes first.
	 */
	ValueTag[] insert( int index, ValueTag line, ValueTag gap ) {
		// Gap comes first when the index is a gap, or when the line before it is not a gap and the
		// one before that is. With line, gap, line at 0, 1, 2: index 1 gives gap then line; index
		// 2 gives line then gap.
		return (snapper.isGap( index ) || !snapper.isGap( index - 1 ) && snapper.isGap( index - 2 ))
			? new ValueTag[] { gap, line }
			: new ValueTag[] { line, gap };
	}
}
