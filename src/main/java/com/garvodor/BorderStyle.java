/*
 * Wraps column and row geometry in two LineLayout objects that handle index offsets, axis
 * direction and hit testing; this class pairs them into rectangles and grid points. Columns give x
 * and width, rows give y and height. Each rectangle method takes one axis from its index and the
 * whole grid extent on the other axis. ensureOrigins turns FormLayout origins into the start/end
 * pairs the constructor expects.
 */
package com.garvodor;

import java.awt.Rectangle;

/**
 * Geometry of a layout grid: the start and end position of each column and row, numbered from
 * firstIndex, with a flag per column and row (e.g. gap lines) and the direction of the axes.
 * Origin arrays hold a start/end pair per line.
 */
public class BorderStyle
{
	final int firstIndex;
	final int columnCount;
	final int rowCount;
	final boolean leftToRight;
	final boolean topToBottom;

	/** Alignment of the grid in its container; 0 is the leading edge. */
	int horizontalAlignment;
	int verticalAlignment;

	final LineLayout columns;
	final LineLayout rows;

	public BorderStyle( int firstIndex, int[] columnOrigins, int[] rowOrigins,
		boolean[] columnFlags, boolean[] rowFlags, boolean leftToRight, boolean topToBottom )
	{
		this.firstIndex = firstIndex;
		this.leftToRight = leftToRight;
		this.topToBottom = topToBottom;
		// LineLayout gets true when its axis runs backwards, i.e. right to left or bottom to top.
		columns = new LineLayout( firstIndex, columnOrigins, columnFlags, !leftToRight );
		rows = new LineLayout( firstIndex, rowOrigins, rowFlags, !topToBottom );
		// The counts come from LineLayout, which derives them from the origin arrays.
		columnCount = columns.count;
		rowCount = rows.count;
	}

	/**
	 * Converts FormLayout origins (one per line and one for the end) to start/end pairs; each
	 * line ends gap pixels before the next one starts.
	 */
	static int[] ensureOrigins( int[] origins, int gap ) {
		// With fewer than two origins no line can be formed, so the result is a single value: the
		// only origin, or 0.
		if( origins.length < 2 )
			return new int[] { (origins.length > 0) ? origins[0] : 0 };

		int[] pairs = new int[(origins.length - 1) * 2];
		for( int i = 0; i < origins.length - 1; i++ ) {
			pairs[i * 2] = origins[i];
			// A line never ends before its own start; e.g. origins {0, 50, 53} with gap 3 give
			// pairs {0, 47, 50, 50}.
			pairs[i * 2 + 1] = Math.max( origins[i + 1] - gap, origins[i] );
		}
		return pairs;
	}

	//---- grid bounds ----

	public int getX() {
		return columns.getStart();
	}

	public int getY() {
		return rows.getStart();
	}

	public int getWidth() {
		return columns.getSize();
	}

	public int getHeight() {
		return rows.getSize();
	}

	public Rectangle getBounds() {
		return new Rectangle( getX(), getY(), getWidth(), getHeight() );
	}

	//---- lines ----

	public int getColumnX( int index ) {
		return columns.getLineStart( index );
	}

	public int getColumnWidth( int index ) {
		return columns.getLineSize( index );
	}

	public int getRowY( int index ) {
		return rows.getLineStart( index );
	}

	public int getRowHeight( int index ) {
		return rows.getLineSize( index );
	}

	/**
	 * Flagged lines are shown as a whole, not by an insertion marker.
	 */
	public boolean isColumnInverted( int index ) {
		return columns.isGapFlagged( index );
	}

	public boolean isRowInverted( int index ) {
		return rows.isGapFlagged( index );
	}

	/**
	 * The insertion marker before the column, over the grid height; a negative index gives the
	 * bounds of the column -index.
	 */
	public Rectangle getColumnBounds( int index ) {
		Rectangle r = columns.getLineRect( index );
		// LineLayout is one-dimensional, so its rectangle has the position in x and the size in
		// width; the y extent is widened to the whole grid.
		return new Rectangle( r.x, getY(), r.width, getHeight() );
	}

	public Rectangle getRowBounds( int index ) {
		Rectangle r = rows.getLineRect( index );
		// The line rectangle's x and width are used as y and height here.
		return new Rectangle( getX(), r.x, getWidth(), r.width );
	}

	/**
	 * The bounds of the column over the grid height.
	 */
	public Rectangle getColumnLineBounds( int index ) {
		// The width is one pixel larger than the column; e.g. a column at x 10 with width 40
		// covers pixels 10 to 50 inclusive.
		return new Rectangle( getColumnX( index ), getY(), getColumnWidth( index ) + 1, getHeight() );
	}

	public Rectangle getRowLineBounds( int index ) {
		return new Rectangle( getX(), getRowY( index ), getWidth(), getRowHeight( index ) + 1 );
	}

	/**
	 * The bounds of the cells from column, row to the end of the spans.
	 */
	public Rectangle getCellBounds( int column, int row, int columnSpan, int rowSpan ) {
		int lastColumn = column + columnSpan - 1;
		int lastRow = row + rowSpan - 1;
		int x1 = Math.min( columns.getLineStart( column ), columns.getLineStart( lastColumn ) );
		int x2 = Math.max( columns.getLineEnd( column ), columns.getLineEnd( lastColumn ) );
		int y1 = Math.min( rows.getLineStart( row ), rows.getLineStart( lastRow ) );
		int y2 = Math.max( rows.getLineEnd( row ), rows.getLineEnd( lastRow ) );
		return new Rectangle( x1, y1, x2 - x1, y2 - y1 );
	}

	//---- hit testing ----

	/**
	 * The cell at the location; with closestToLeader, locations before the grid give
	 * firstIndex - 1 and locations after it the line count.
	 */
	public GridPoint toGridPoint( int x, int y, boolean closestToLeader ) {
		// Each axis is searched on its own, so a point can find a column even when it lies outside
		// the rows.
		return new GridPoint( columns.findLine( x, closestToLeader ), rows.findLine( y, closestToLeader ) );
	}

	/**
	 * The index where lines are inserted for the location.
	 */
	public int columnAt( int x ) {
		// The insertion index comes from the column LineLayout and takes its direction into
		// account.
		return columns.getInsertIndex( x );
	}

	public int rowAt( int y ) {
		return rows.getInsertIndex( y );
	}

	/**
	 * The gap of the column near the location, or -1.
	 */
	int findColumnIndex( int columnIndex, int x ) {
		// Both the candidate column and the location are passed to the column LineLayout.
		return columns.getGapIndexAt( columnIndex, x );
	}

	int findRowIndex( int rowIndex, int y ) {
		return rows.getGapIndexAt( rowIndex, y );
	}
}
