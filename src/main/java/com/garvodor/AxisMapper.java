/*
 * Inside the grid, edges and indexes come from the line layout of the chosen axis. Outside it,
 * lines continue at the fixed size from the grid's start or end. When the axis has no lines,
 * origin is used as both the start and the end. mapToAxis extends indexes this way only when the
 * geometry is expandable.
 */
package com.garvodor;

/**
 * Maps pixel positions to line indexes along one axis of a grid geometry. An expandable
 * geometry continues the grid with virtual lines of the given size before and after it.
 */
class AxisMapper
{
	private final GridGeometry geometry;
	private final boolean horizontal;
	private final int origin;
	private final int size;

	AxisMapper( GridGeometry geometry, boolean horizontal, int origin, int size ) {
		this.geometry = geometry;
		this.horizontal = horizontal;
		this.origin = origin;
		// A size below 1 becomes 1, so the divisions in mapToAxis never divide by zero.
		this.size = Math.max( size, 1 );
	}

	private LineLayout lines() {
		return horizontal ? geometry.grid.columns : geometry.grid.rows;
	}

	/**
	 * The leading or the (inclusive) trailing pixel of the line.
	 */
	int getEdge( int index, boolean leading ) {
		LineLayout lines = lines();
		int first = lines.startIndex;
		int start;
		int end;
		if( index >= first && index < first + lines.count ) {
			start = lines.getLineStart( index );
			end = lines.getLineEnd( index );
		} else {
			int gridStart = (lines.count > 0) ? lines.getStart() : origin;
			int gridEnd = gridStart + ((lines.count > 0) ? lines.getSize() : 0);
			// Example: startIndex 0, a grid from 10 to 50 and size 20. Index -2 then starts at 10
			// - 2*20 = -30, and index count+1 starts at 50 + 20 = 70.
			start = (index < first)
				? gridStart - (first - index) * size
				: gridEnd + (index - first - lines.count) * size;
			end = start + size;
		}
		return leading ? start : end - 1;
	}

	/**
	 * The line of the position; outside of an expandable grid, the virtual line there.
	 */
	int mapToAxis( int gridIndex, int pos ) {
		LineLayout lines = lines();
		int first = lines.startIndex;
		if( !geometry.expandable || (gridIndex >= first && gridIndex < first + lines.count) )
			return gridIndex;

		int gridStart = (lines.count > 0) ? lines.getStart() : origin;
		int gridEnd = gridStart + ((lines.count > 0) ? lines.getSize() : 0);
		if( pos < gridStart )
			return first - 1 - (gridStart - pos - 1) / size;
		return first + lines.count + Math.max( pos - gridEnd, 0 ) / size;
	}
}
