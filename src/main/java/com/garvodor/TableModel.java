/*
 * Extends TableLayout to expose facts from its inherited fields: the largest minimum width among
 * components that sit in exactly one column, and the pixel start and end of each column or row
 * from the last layout.
 */
package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;

import info.clearthought.layout.TableLayout;

/**
 * A TableLayout that reports the bounds of its columns and rows of the last layout, and the
 * minimum size of its columns.
 */
class TableModel
	extends TableLayout
{
	TableModel( double[] columns, double[] rows ) {
		super( columns, rows );
	}

	/**
	 * The largest minimum width of the visible components that lie in the column only.
	 */
	int getMinSize( int column ) {
		int size = 0;
		for( Entry entry : list ) {
			Component c = entry.component;
			// Components that span more than one column are skipped, as are hidden ones; a column
			// with none gives 0.
			if( entry.cr1[C] == column && entry.cr2[C] == column && c.isVisible() )
				size = Math.max( size, c.getMinimumSize().width );
		}
		return size;
	}

	/**
	 * Start/end pairs of the columns or rows of the last layout, from left or top.
	 */
	int[] getOrigins( boolean columns ) {
		int z = columns ? C : R;
		// When the inherited offset or size arrays are missing, the result is a one-element array
		// holding 0; the same is returned when there are no columns or rows.
		if( crOffset == null || crOffset[z] == null || crSize == null || crSize[z] == null )
			return new int[1];

		ArrayList<Integer> origins = new ArrayList<>();
		for( int i = 0; i < crSize[z].length; i++ ) {
			// Example: columns at offset 0 with size 30 and at offset 30 with size 70 give [0, 30,
			// 30, 100].
			origins.add( crOffset[z][i] );
			origins.add( crOffset[z][i] + crSize[z][i] );
		}
		return origins.isEmpty() ? new int[1] : origins.stream().mapToInt( Integer::intValue ).toArray();
	}
}
