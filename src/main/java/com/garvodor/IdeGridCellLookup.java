/*
 * Hit-testing geometry over an IdeGridLayout for the designer. It finds the cell, with spans, at a
 * grid location and decides which row or column a drag maps to, given a component's span. It also
 * finds where an insert marker falls among the components flowing inside a cell. getGrid is
 * overridden to return the same IdeGridLayout that getGrid2 gives.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;


class IdeGridCellLookup
	extends GridGeometry
{
	public IdeGridCellLookup( IdeGridLayout grid, Dimension insets, Dimension minPrefMax ) {
		super( grid, insets, minPrefMax, false );
	}

	public IdeGridLayout getGrid2() {
        return (IdeGridLayout)super.getGrid();
	}

	/** Returns cell at specified location indexes. */
	GridBounds cellAt( int x, int y ) {
		GridPoint cell = super.getCellLocation( x, y );

		IdeGridLayout grid = getGrid2();

		// A location outside the grid returns 1x1 bounds at the raw location, which may be
		// negative or past the last column or row.
		if( cell.x < 0 || cell.y < 0 || cell.x >= grid.columnCount || cell.y >= grid.rowCount )
			return new GridBounds( cell.x, cell.y, 1, 1 );

		IdeCell ideCell = grid.getCell( cell.x, cell.y );
		// When no cell starts at this location, cells whose span covers it are searched, skipping
		// those with coordinates outside 0..30000. The first match wins and is clamped through
		// clampCell.
		if( ideCell == null && grid.cells != null ) {
			for( IdeCell otherIdeCell : grid.cells.values() ) {
				if( otherIdeCell.x < 0 || otherIdeCell.x > 30000 ||
					otherIdeCell.y < 0 || otherIdeCell.y > 30000 )
				  continue;

				if( cell.x >= otherIdeCell.x && cell.x < otherIdeCell.x + otherIdeCell.spanX &&
					cell.y >= otherIdeCell.y && cell.y < otherIdeCell.y + otherIdeCell.spanY )
				{
					ideCell = grid.clampCell( otherIdeCell );
					break;
				}
			}
		}

		if( ideCell != null )
			return new GridBounds( ideCell.x, ideCell.y, ideCell.spanX, ideCell.spanY );
		else
			return new GridBounds( cell.x, cell.y, 1, 1 );
	}

	int findRow( int rowIndex, int y, int startRow, int spanY ) {
		int row = getGrid2().findRowIndex( rowIndex, y );

		if( spanY > 1 && row >= 0 ) {
			int endRow = startRow + spanY - 1;
			// For a spanned component, a row inside its span is rejected. Example: startRow 2 and
			// spanY 3 give endRow 4. With rowIndex 3, row 1 is returned and row 3 gives -1.
			if( (startRow <= rowIndex && row <= startRow) || (endRow >= rowIndex && row > endRow) )
				return row;
			else
				return -1;
		} else
			return row;
	}

	int findColumn( int colIndex, int x, int startColumn, int spanX ) {
		int column = getGrid2().findColumnIndex( colIndex, x );

		if( spanX > 1 && column >= 0 ) {
			int endColumn = startColumn + spanX - 1;
			// Same rule as findRow on the horizontal axis: columns inside the component's span
			// give -1.
			if( (startColumn <= colIndex && column <= startColumn) || (endColumn >= colIndex && column > endColumn) )
				return column;
			else
				return -1;
		} else
			return column;
	}

	/**
	 * Returns the insert index within the cell's flow, or -1 if no cell is found. The marker's x
	 * and width (horizontal flow) or y and height (vertical flow) are written into bounds.
	 */
	int computeCellPosition( int x, int y, int columnIndex, int rowIndex, Rectangle bounds ) {
		IdeGridLayout grid = getGrid2();
		IdeCell cell = grid.getCell( columnIndex, rowIndex );
		if( cell == null )
			return -1;

		Rectangle cellBounds = grid.getCellBounds(
			cell.x, cell.y, cell.spanX, cell.spanY );

		int index;
		if( cell.flowx ) {
			int[] hSizes = grid.getHorizontalCellSizes( columnIndex, rowIndex );
			// For a single component, the sizes are its start and end relative to the cell.
			// Example: offset 10 and width 40 give {10, 50}.
			if( hSizes == null ) {
				// single component in cell
				assert cell.components.length == 1;
				hSizes = new int[2];
				hSizes[0] = cell.components[0].getX() - cellBounds.x;
				hSizes[1] = hSizes[0] + cell.components[0].getWidth();
			}

			LineLayout lineLayout = new LineLayout( 0, hSizes, null, !grid.leftToRight );
			index = lineLayout.getInsertIndex( x - cellBounds.x );
			Rectangle lineRect = lineLayout.getLineRect( index );

			// make sure that insert marker is not drawn on cell border
			lineRect.x = Math.max(
                Math.min( lineRect.x, cellBounds.width - lineRect.width - 1 ), 1 );

			bounds.x = cellBounds.x + lineRect.x;
			bounds.width = lineRect.width;
		} else {
			int[] vSizes = grid.getVerticalCellSizes( columnIndex, rowIndex );
			if( vSizes == null ) {
				// single component in cell
				assert cell.components.length == 1;
				vSizes = new int[2];
				vSizes[0] = cell.components[0].getY() - cellBounds.y;
				vSizes[1] = vSizes[0] + cell.components[0].getHeight();
			}

			LineLayout lineLayout = new LineLayout( 0, vSizes, null, !grid.topToBottom );
			index = lineLayout.getInsertIndex( y - cellBounds.y );
			Rectangle lineRect = lineLayout.getLineRect( index );

			// LineLayout reports the marker on its x axis, so x and width are copied into y and
			// height for the vertical case.
			lineRect.y = lineRect.x;
			lineRect.height = lineRect.width;

			// make sure that insert marker is not drawn on cell border
			lineRect.y = Math.max(
                Math.min( lineRect.y, cellBounds.height - lineRect.height - 1 ), 1 );

			bounds.y = cellBounds.y + lineRect.y;
			bounds.height = lineRect.height;
		}

		return index;
	}

	@Override
	public BorderStyle getGrid() {
		return getGrid2();
	}
}
