package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Maps between coordinates and grid cells.
 */
public class GridGeometry {
	/** margin around first grid cells */
	private static final int DEFAULT_MARGIN = 6;

	final BorderStyle grid;

	final boolean expandable;
	private final AxisMapper horizontalAxis;
	private final AxisMapper verticalAxis;

	public GridGeometry( BorderStyle grid, Dimension origin, Dimension size, boolean expandable ) {
		this.grid = grid;
		this.expandable = expandable;

		horizontalAxis = new AxisMapper( this, true, origin.width, size.width );
		verticalAxis = new AxisMapper( this, false, origin.height, size.height );
	}

	public BorderStyle getGrid() {
		return grid;
	}

	/**
	 * Find grid location for a given point.
	 */
	public GridPoint getCellLocation( int x, int y ) {
		// The grid point is reused; both coordinates are replaced by the axis mapping.
		GridPoint loc = grid.toGridPoint( x, y, true );
		loc.x = horizontalAxis.mapToAxis( loc.x, x );
		loc.y = verticalAxis.mapToAxis( loc.y, y );

		return loc;
	}

	/**
	 * Find the bounding box of a cell.
	 */
	public Rectangle getCellBounds( int gridColumnX, int gridRowY, int columnSpan, int rowSpan ) {
		Rectangle r = new Rectangle();
		// End indices are inclusive: column 2 with span 3 ends at column 4.
		int gridColumnXEnd = gridColumnX + columnSpan - 1;
		int gridRowYEnd = gridRowY + rowSpan - 1;

		r.x = horizontalAxis.getEdge( grid.leftToRight ? gridColumnX : gridColumnXEnd, true );
		r.y = verticalAxis.getEdge( grid.topToBottom ? gridRowY : gridRowYEnd, true );

		int rx = horizontalAxis.getEdge( grid.leftToRight ? gridColumnXEnd : gridColumnX, false );
		int ry = verticalAxis.getEdge( grid.topToBottom ? gridRowYEnd : gridRowY, false );

		// Both edges are inclusive, so edges 10 and 19 give width 10.
		r.width = rx - r.x + 1;
		r.height = ry - r.y + 1;

		return r;
	}

	/**
	 * Find the bounding box of a cell span.
	 */
	public Rectangle getSpanBounds( int gridColumnX, int gridRowY, int columnSpan, int rowSpan, int beginColumnX, int beginRowY, int cellWidth, int cellHeight ) {
		// When a begin column or row is given, positions past it are moved back by cellWidth or
		// cellHeight before the lookup.
		Rectangle r = getCellBounds(
			(beginColumnX >= 0 && gridColumnX > beginColumnX) ? gridColumnX - cellWidth : gridColumnX,
			(beginRowY >= 0 && gridRowY > beginRowY) ? gridRowY - cellHeight : gridRowY,
			columnSpan, rowSpan );

		// use bounds of the begin column or row for its first and last cell
		if( beginColumnX >= 0 && (gridColumnX == beginColumnX || gridColumnX == beginColumnX + cellWidth - 1) )
		{
			// Inverted columns are passed to getColumnBounds as a negative index.
			if( grid.isColumnInverted( beginColumnX ) )
				beginColumnX = -beginColumnX;
			Rectangle cellRect = grid.getColumnBounds( beginColumnX );

			// extend by a margin on both sides
			int growWidth = Math.min( cellRect.width, ScaleUtil.scale( DEFAULT_MARGIN ) );

			r.x = cellRect.x - growWidth;
			r.width = cellRect.width + growWidth*2;
		}
		if( beginRowY >= 0 && (gridRowY == beginRowY || gridRowY == beginRowY + cellHeight - 1) )
		{
			if( grid.isRowInverted( beginRowY ) )
				beginRowY = -beginRowY;
			Rectangle cellRect = grid.getRowBounds( beginRowY );

			// extend by a margin on both sides
			int growHeight = Math.min( cellRect.height, ScaleUtil.scale( DEFAULT_MARGIN ) );

			r.y = cellRect.y - growHeight;
			r.height = cellRect.height + growHeight*2;
		}

		// Removes one pixel on every side, so width and height shrink by 2.
		r.grow( -1, -1 ); // shrink rectangle by one pixel
		return r;
	}
}
