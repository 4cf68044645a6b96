/*
 * Runs MigLayout for a container owned by a MigLayoutContainerBase. Each layout pass drops the
 * cached grid, runs MigLayout with any failure reported to the design context, and then lets the
 * owner update cell bounds and react. getGridLayout rebuilds the grid lazily from IDEUtil's sizes
 * and positions, turning them into pixel origins that respect insets and flow direction, and adds
 * the edges of components that share a cell.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * The MigLayout of a container in the design view. It logs layout errors instead of failing and
 * gives the grid of the last layout.
 */
class DesignMigLayout
	extends MigLayout
{
	private final MigLayoutContainerBase owner;
	private IdeGridLayout gridLayout;

	DesignMigLayout( MigLayoutContainerBase owner, LC layoutConstraints, AC columnConstraints, AC rowConstraints ) {
		super( layoutConstraints, columnConstraints, rowConstraints );
		this.owner = owner;
	}

	/**
	 * Lays out the container again, e.g. after its constraints changed.
	 */
	void refresh() {
		// Clearing first makes the next getGridLayout read the sizes of the new layout rather than
		// the old cached grid.
		gridLayout = null;
		Container container = owner.getContainer();
		if( container != null ) {
			invalidateLayout( container );
			container.revalidate();
			container.repaint();
		}
	}

	@Override
	public void layoutContainer( Container parent ) {
		gridLayout = null;
		try {
			super.layoutContainer( parent );
		} catch( Throwable ex ) {
			// Catching Throwable keeps the design view running; the owner callbacks below run
			// whether or not the layout succeeded.
			owner.getContext().getDesignContext().reportError( owner.getFormContainer().getName(), "layoutContainer", ex );
		}
		owner.updateCellBounds();
		owner.onLayoutDone();
	}

	IdeGridLayout getGridLayout() {
		if( gridLayout == null )
			gridLayout = createGridLayout();
		return gridLayout;
	}

	private IdeGridLayout createGridLayout() {
		Container container = owner.getContainer();
		// With no container, or if any of the three IDEUtil results is null, an empty
		// IdeGridLayout is returned instead.
		int[][] columnSizes = (container != null) ? IDEUtil.getColumnSizes( container ) : null;
		int[][] rowSizes = (container != null) ? IDEUtil.getRowSizes( container ) : null;
		HashMap<Object, int[]> positions = (container != null) ? IDEUtil.getGridPositions( container ) : null;
		if( columnSizes == null || rowSizes == null || positions == null )
			return new IdeGridLayout();

		LC lc = (LC) getLayoutConstraints();
		// An explicit direction in the layout constraints wins; otherwise the container's
		// component orientation decides.
		boolean leftToRight = (lc.getLeftToRight() != null) ? lc.getLeftToRight() : container.getComponentOrientation().isLeftToRight();
		boolean topToBottom = lc.isTopToBottom();
		Insets insets = container.getInsets();

		// Columns span the width between the left and right insets, and rows span the height
		// between the top and bottom insets; a backward flow measures from the far edge.
		int[] columnOrigins = origins( columnSizes, insets.left, container.getWidth() - insets.right, leftToRight );
		int[] rowOrigins = origins( rowSizes, insets.top, container.getHeight() - insets.bottom, topToBottom );
		HashMap<Object, int[]> componentBounds = new HashMap<>( positions );
		Map<Integer, IdeCell> cells = owner.createCells( container, positions );

		// the edges of the components of cells with more than one, in the flow direction
		BorderStyle grid = new BorderStyle( 0, columnOrigins, rowOrigins, null, null, leftToRight, topToBottom );
		HashMap<Integer, int[]> horizontalCellSizes = new HashMap<>();
		HashMap<Integer, int[]> verticalCellSizes = new HashMap<>();
		for( Map.Entry<Integer, IdeCell> e : cells.entrySet() ) {
			IdeCell cell = e.getValue();
			// Cells with a single component, or reaching outside the grid's columns or rows, get
			// no edge sizes.
			if( cell.components.length < 2 || cell.x < 0 || cell.y < 0 ||
				cell.x + cell.spanX > grid.columnCount || cell.y + cell.spanY > grid.rowCount )
			  continue;
			Rectangle r = grid.getCellBounds( cell.x, cell.y, cell.spanX, cell.spanY );
			int[] sizes = new int[cell.components.length * 2];
			ComponentWrapper[] components = cell.components.clone();
			// Sorting a clone along the flow leaves the cell's own array order untouched. Example:
			// flowx components at x 40 and 10 in a cell starting at x 5 give sizes {5, 5+w, 35,
			// 35+w}.
			Arrays.sort( components, Comparator.comparingInt( c -> cell.flowx ? c.getX() : c.getY() ) );
			for( int i = 0; i < components.length; i++ ) {
				int start = cell.flowx ? components[i].getX() - r.x : components[i].getY() - r.y;
				sizes[i * 2] = start;
				sizes[i * 2 + 1] = start + (cell.flowx ? components[i].getWidth() : components[i].getHeight());
			}
			(cell.flowx ? horizontalCellSizes : verticalCellSizes).put( e.getKey(), sizes );
		}

		// Each origin pair is one line, so the counts are half the array lengths; a grid with no
		// lines still has a one-element array, giving count 0.
		return new IdeGridLayout( columnOrigins.length / 2, rowOrigins.length / 2,
			columnOrigins, rowOrigins, null, null, leftToRight, topToBottom,
			bounds( columnSizes ), bounds( rowSizes ), horizontalCellSizes, verticalCellSizes,
			cells, componentBounds );
	}

	/**
	 * Start/end pairs of the grid lines (indexes 0 to 30000) in pixel order. Sizes hold the gap
	 * before each index, its size, and the last gap.
	 */
	private static int[] origins( int[][] sizes, int start, int end, boolean forward ) {
		// sizes[0] holds the line indexes, and sizes[1] alternates gap and size, ending with the
		// last gap. Example: indexes {0,1} and sizesAndGaps {4,10,2,20,3}, going forward from
		// start 0, give pairs {4,14} and {16,36}.
		int[] indexes = sizes[0];
		int[] sizesAndGaps = sizes[1];
		ArrayList<int[]> pairs = new ArrayList<>();
		int pos = sizesAndGaps[0];
		for( int i = 0; i < indexes.length; i++ ) {
			int lineStart = pos;
			int lineEnd = pos + sizesAndGaps[i * 2 + 1];
			pos = lineEnd + sizesAndGaps[i * 2 + 2];
			// Lines with skipped indexes still advance pos, so the lines after them keep their
			// pixel positions.
			if( indexes[i] >= 0 && indexes[i] <= 30000 )
				pairs.add( forward ? new int[] { start + lineStart, start + lineEnd } : new int[] { end - lineEnd, end - lineStart } );
		}
		// Backward pairs are mirrored against end and collected from right to left, so reversing
		// them restores ascending pixel order.
		if( !forward )
			java.util.Collections.reverse( pairs );

		int[] origins = new int[Math.max( pairs.size() * 2, 1 )];
		for( int i = 0; i < pairs.size(); i++ ) {
			origins[i * 2] = pairs.get( i )[0];
			origins[i * 2 + 1] = pairs.get( i )[1];
		}
		return origins;
	}

	/**
	 * Indexes and sizes; the last layout gives one size for the minimum, preferred and maximum.
	 */
	private static int[][] bounds( int[][] sizes ) {
		return new int[][] { sizes[0], sizes[1], sizes[1], sizes[1] };
	}
}
