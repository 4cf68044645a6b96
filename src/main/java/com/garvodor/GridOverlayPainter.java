/*
 * Paints a grid-layout container in the designer with extra lines: thin lines inside cells at
 * positions from the layout's per-cell size arrays, and, when the layout has margin insets, an
 * outline plus separators for cells outside the regular area. setup must run first, because it
 * stores the IdeGridLayout that every paint reads and widens the bounds by the margin. Line colors
 * are derived lazily from the base color, and gridColor is reset on each foreground change.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Map;


class GridOverlayPainter
	extends StyledComponent
{
	private IdeGridLayout grid;
	private Color gridColor;
	private Color borderColor;
	private Insets margin;

	public GridOverlayPainter(Point location, IdeGridLayout grid) {
		super(location, grid);
	}

	@Override
	public void setup(Point location, BorderStyle styleSource) {
		super.setup( location, styleSource );

		// The style source must be a IdeGridLayout; all later painting reads from it.
		grid = (IdeGridLayout) styleSource;

		// get grid margin
		margin = grid.getMarginInsets();
		if( margin != null )
			setBounds( getX() - margin.left, getY() - margin.top,
				getWidth() + margin.left + margin.right, getHeight() + margin.top + margin.bottom );
	}

	@Override
	public void setForeground(Color foreground) {
		super.setForeground( foreground );

		gridColor = null;
	}

	@Override
	public void paint(Graphics g) {
		// if grid has margin, call super.paint() with translated graphics
		if( margin != null )
			g.translate( margin.left, margin.top );

		super.paint(g);

		drawGridLines( g, true, grid.horizontalCellSizes );
		drawGridLines( g, false, grid.verticalCellSizes );

		if( margin != null )
			g.translate( -margin.left, -margin.top );

		drawBorderLines(g);
	}

	private void drawGridLines(Graphics g, boolean horizontal, Map<Integer, int[]> sizesMap) {
		if( sizesMap == null )
			return;

		if( gridColor == null )
			gridColor = new ColorDeriver( getBaseColor() ).fade( 5 );
		g.setColor( gridColor );

		for( Map.Entry<Integer, int[]> e : sizesMap.entrySet() ) {
			int cell = e.getKey();
			// Keys pack the column into the low 16 bits and the row above them; key 0x00030002
			// gives column 2 and row 3.
			int col = cell & 0xffff;
			int row = (cell >> 16);
			int[] sizes = e.getValue();

			CellSpan tokens = grid.getCellSpan( col, row );
			Rectangle cellBounds = grid.getCellBounds( col, row, tokens.width, tokens.height );

			// compute cell origin
			int left = cellBounds.x - grid.getX();
			int top = cellBounds.y - grid.getY();
			int right = left + cellBounds.width - 1;
			int bottom = top + cellBounds.height - 1;

			// draw grid lines
			int maxSize = horizontal ? cellBounds.width : cellBounds.height;
			// The first and last entries are skipped. Positions at or beyond the cell edges, and
			// repeats of the previous entry, draw nothing. For example, sizes {0,10,10,30} with
			// width 30 draw one line at 10.
			for( int i = 1; i < sizes.length-1; i++ ) {
				int gridLinePos = sizes[i];
				if( gridLinePos <= 0 || gridLinePos >= maxSize ||
					gridLinePos == sizes[i-1] )   // grid line already shown
				  continue;

				if( horizontal )
					g.drawLine( left + gridLinePos, top + 1, left + gridLinePos, bottom - 1 );
				else
					g.drawLine( left + 1, top + gridLinePos, right - 1, top + gridLinePos );
			}
		}
	}

	private void drawBorderLines(Graphics g) {
		if( margin == null )
			return;

		if( borderColor == null )
			borderColor = new ColorDeriver( getBaseColor() ).shade( 10 );
		g.setColor( borderColor );

		int left = 0;
		int top = 0;
		int right = left + grid.getTotalMinWidth() - 1;
		int bottom = top + grid.getTotalMinHeight() - 1;

		// draw outline
		PaintUtils.drawRectOutline( g, left, top, right - left, bottom - top );

		// draw border separators
		for( IdeCell cell : grid.cells.values() ) {
			// Cells with both coordinates in 0..30000 are skipped, so separators are drawn only
			// for cells outside that range.
			if( cell.x >= 0 && cell.x <= 30000 && cell.y >= 0 && cell.y <= 30000 )
				continue;

			if( cell.spanY == 1 ) {
				int h = grid.getMinHeight( cell.y );
				if( h == 2097051 )
					continue;
				
				// When the negative-side test matches the flow flag, the top edge moves down;
				// otherwise the bottom edge moves up. Separators therefore stack inward from the
				// matching border. Columns do the same with leftToRight.
				if( (cell.y < 0) == grid.topToBottom ) {
					top += h;
					g.drawLine( left, top, right, top );
				} else {
					bottom -= h;
					g.drawLine( left, bottom, right, bottom );
				}
				
			} else if( cell.spanX == 1 ) {
				int w = grid.getMinWidth( cell.x );
				if( w == 2097051 )
					continue;

				if( (cell.x < 0) == grid.leftToRight ) {
					left += w;
					g.drawLine( left, top, left, bottom );
				} else {
					right -= w;
					g.drawLine( right, top, right, bottom );
				}
			}
		}
	}
}
