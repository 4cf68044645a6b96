/*
 * Infers a grid from absolute component rectangles. computeLines runs once per axis: it collects
 * every start and end edge, and turns each space between neighbouring edges that some component
 * fully covers into a grid line. It then records each component's first and last line.
 * computeLayoutFromBounds combines both axes into GridCells with plain LayoutSpecs and no gaps.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Rectangle;
import java.util.TreeSet;

/**
 * Builds a grid from the bounds of components: the edges of the components divide the
 * container into columns and rows; spaces that no component covers are left out.
 */
class GridLayoutComputer
{
	private GridLayoutComputer() {
	}

	static GridLayoutModel computeLayoutFromBounds( FormComponent[] components, Rectangle[] bounds ) {
		int[] xStarts = new int[bounds.length];
		int[] xEnds = new int[bounds.length];
		int[] yStarts = new int[bounds.length];
		int[] yEnds = new int[bounds.length];
		for( int i = 0; i < bounds.length; i++ ) {
			xStarts[i] = bounds[i].x;
			xEnds[i] = bounds[i].x + bounds[i].width;
			yStarts[i] = bounds[i].y;
			yEnds[i] = bounds[i].y + bounds[i].height;
		}

		int[][] columns = computeLines( xStarts, xEnds );
		int[][] rows = computeLines( yStarts, yEnds );

		GridCell[] cells = new GridCell[bounds.length];
		for( int i = 0; i < bounds.length; i++ ) {
			cells[i] = new GridCell( columns[0][i], rows[0][i],
				columns[1][i] - columns[0][i] + 1, rows[1][i] - rows[0][i] + 1 );
		}
		// The third array from computeLines holds only the line count.
		return new GridLayoutModel( newSpecs( columns[2][0] ), newSpecs( rows[2][0] ), 0, 0, components, cells );
	}

	/**
	 * For one axis: the first and the last line of each component, and the line count.
	 */
	private static int[][] computeLines( int[] starts, int[] ends ) {
		// The TreeSet sorts the edges and drops duplicates, so touching components share one edge.
		TreeSet<Integer> edgeSet = new TreeSet<>();
		for( int i = 0; i < starts.length; i++ ) {
			edgeSet.add( starts[i] );
			edgeSet.add( ends[i] );
		}
		Integer[] edges = edgeSet.toArray( new Integer[edgeSet.size()] );

		// the spaces between two edges that a component covers become lines
		int[] lineOfSpace = new int[Math.max( edges.length - 1, 0 )];
		int lineCount = 0;
		for( int k = 0; k < lineOfSpace.length; k++ ) {
			boolean covered = false;
			for( int i = 0; i < starts.length && !covered; i++ )
				covered = starts[i] <= edges[k] && ends[i] >= edges[k + 1];
			lineOfSpace[k] = covered ? lineCount++ : -1;
		}

		int[] firstLines = new int[starts.length];
		int[] lastLines = new int[starts.length];
		for( int i = 0; i < starts.length; i++ ) {
			int first = -1;
			int last = -1;
			for( int k = 0; k < lineOfSpace.length; k++ ) {
				// A component covers a space only if it contains the space completely. Uncovered
				// spaces have no line, so a component spanning an empty space still gets
				// consecutive lines.
				if( lineOfSpace[k] >= 0 && starts[i] <= edges[k] && ends[i] >= edges[k + 1] ) {
					if( first < 0 )
						first = lineOfSpace[k];
					last = lineOfSpace[k];
				}
			}
			// a component without size goes into the line at its location
			if( first < 0 ) {
				int k = 0;
				while( k < lineOfSpace.length - 1 && (lineOfSpace[k] < 0 || edges[k + 1] <= starts[i]) )
					k++;
				first = last = Math.max( (k < lineOfSpace.length) ? lineOfSpace[k] : 0, 0 );
			}
			firstLines[i] = first;
			lastLines[i] = last;
		}
		// At least one line is reported, so a container whose components all have zero size, or
		// that has none, still gets one column and one row.
		return new int[][] { firstLines, lastLines, { Math.max( lineCount, 1 ) } };
	}

	private static LayoutSpec[] newSpecs( int count ) {
		LayoutSpec[] specs = new LayoutSpec[count];
		for( int i = 0; i < count; i++ )
			specs[i] = new LayoutSpec();
		return specs;
	}
}
