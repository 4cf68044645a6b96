/*
 * Extends PaddedGridLayout so that layout failures are reported to the design context instead of
 * propagating, and so that the grid's cell boundaries can be computed in pixels. computeLayout
 * repeats the grid division the layout performs: it derives the row or column count, splits the
 * inset-reduced container size evenly minus gaps, and records each cell's start and end along both
 * axes. The result is cached until the next layoutContainer call clears it.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Insets;

/**
 * Provides API for retrieving column/row bounds from underlying
 * {@link java.awt.GridLayout}.
 */
@SuppressWarnings({"serial"})
class FormGridLayout
	extends PaddedGridLayout
{
  final GridLayoutAdapter owner;

	FormGridLayout( GridLayoutAdapter owner, int rows, int cols, int hgap, int vgap ) {
	  super( rows, cols, hgap, vgap );
	  this.owner = owner;
	}

	@Override
	public void layoutContainer(Container parent) {
		// The cache is dropped before every layout pass, so the next computeLayout reflects the
		// container's new size and child count.
		cachedLayout = null;
		try {
			super.layoutContainer(parent);
		}
		catch (Throwable e) {
			// Any Throwable is reported under the container's name with the label
			// "layoutContainer" and then swallowed, so the layout call itself never throws.
			owner.getContext().getDesignContext().reportError(owner.getFormContainer().getName(), "layoutContainer", e);
		}
	}

	private BorderStyle cachedLayout;

	BorderStyle computeLayout()
	{
		if( cachedLayout != null )
			return cachedLayout;

		Container parent = owner.getContainer();

		Insets insets = LookAndFeelTheme.getInsetsWithLaf( parent, owner.getContext().getDesignContext().getLookAndFeel() );

		int numComps = parent.getComponentCount();
		int rows   = getRows();
		int cols   = getColumns();
		int hgap   = getHgap();
		int vgap   = getVgap();

		if( numComps > 0 ) {
			// A fixed row count wins, and the column count is the ceiling of components divided by
			// rows; 7 components in 3 rows give 3 columns. When rows is 0, cols must be positive,
			// because it is used as a divisor.
			if( rows > 0 )
				cols = (numComps + rows - 1) / rows;
			else
				rows = (numComps + cols - 1) / cols;
		}
		else {
			// An empty container still gets at least a 1x1 grid, so the bounds arrays are never
			// empty.
			if( rows == 0 )
				rows = 1;
			if( cols == 0 )
				cols = 1;
		}

		// Each cell contributes a start and an end entry, giving the layout start0, end0, start1,
		// end1, and so on.
		int[] colBounds = new int[Math.max( cols * 2, 1 )];
		int[] rowBounds = new int[Math.max( rows * 2, 1 )];

		int parentWidth  = parent.getWidth()  - (insets.left + insets.right);
		int parentHeight = parent.getHeight() - (insets.top  + insets.bottom);
		int g;

		// compute cell width and heights
		int cellWidth  = (int) ((double) (parentWidth  - (hgap * (cols - 1))) / (double) cols);
		// Cell sizes use truncating division and the remainder pixels stay unassigned. For
		// example, height 100 with 3 rows and vgap 5 gives (100 - 10) / 3 = 30.
		int cellHeight = (int) ((double) (parentHeight - (vgap * (rows - 1))) / (double) rows);

		g = insets.top;
		rowBounds[0] = g;
		int gLink = 1;

		for( int a = 1; a <= rows; a++ )
		{
			g += cellHeight;
			rowBounds[gLink++] = g;

			// The gap is written only while array slots remain. With 2 rows and length 4 this
			// yields top, top+h, top+h+v, top+2h+v, and no trailing gap is recorded.
			if( gLink < rowBounds.length ) {
				g += vgap;
				rowBounds[gLink++] = g;
			}
		}

		g = insets.left;

		boolean ltr = parent.getComponentOrientation().isLeftToRight();
		// In right-to-left orientation the start shifts by the unused width so the grid hugs the
		// right edge. For example, width 102, 3 columns and hgap 5 give a cell width of 30 and a
		// shift of 102 - 90 - 10 = 2.
		if( !ltr )
			g += parentWidth - (cellWidth * cols) - (hgap * (cols - 1));

		colBounds[0] = g;
		gLink = 1;

		for( int a = 1; a <= cols; a++ )
		{
			g += cellWidth;
			colBounds[gLink++] = g;

			if( gLink < colBounds.length ) {
				g += hgap;
				colBounds[gLink++] = g;
			}
		}

		cachedLayout = new BorderStyle( 0, colBounds, rowBounds, null, null, ltr, true );

		return cachedLayout;
	}
}
