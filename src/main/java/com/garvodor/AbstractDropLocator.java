package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Drop handler for containers whose children flow in rows. The insertion index comes from the
 * children's current bounds; subclasses tune gaps, edge padding and insets.
 */
public abstract class AbstractDropLocator
	extends AbstractDropHandler
{
	@Override
	public ConstraintBounds getDropLocation( DropLocation pl ) {
		Point location = pl.getLocation();
		Rectangle[] cellBounds = computeCellBounds();

		// Index is in 0..componentCount, where componentCount means append.
		int index = indexAt( location, cellBounds );

		// compute insertion rectangle
		Rectangle insRect = insertionRect( index, cellBounds );

		// use default layout constraints
		return new ConstraintBounds( null, index, insRect, PointUtil.getIndexPoint( index ) );
	}

	@Override
	public ConstraintBounds getDropLocationAt( ComponentSelection2 sel ) {
		int index = sel.getIndex();
		// A negative selection index means append after the last child.
		if( index < 0 )
			index = getFormContainer().getComponentCount();

		// compute insertion rectangle
		Rectangle insRect = insertionRect( index, computeCellBounds() );

		// use default layout constraints
		return new ConstraintBounds( null, index, insRect, PointUtil.getIndexPoint( index ) );
	}

	@Override
	public Figure createDropFeedback( Point location, boolean cloning ) {
		// no feedback for empty containers
		if( getContainer().getComponentCount() == 0 )
			return null;

		return new RectangleFillComponent( this, location, computeCellBounds() );
	}

	@Override
	public boolean updateDropFeedback( Figure feedback, Point location ) {
		// cancel drop if feedback is unavailable
		if( getContainer().getComponentCount() == 0 )
			return false;

		if( feedback instanceof RectangleFillComponent )
			((RectangleFillComponent)feedback).updateRectangles( location, computeCellBounds() );
		return true;
	}

	/**
	 * Returns 0 for an empty container. A point in a cell's leading half yields that cell's index,
	 * otherwise the next one; outside every cell it appends. Example: a cell at x=10, width 40 has
	 * midline 30, so in left-to-right order x=25 gives i and x=35 gives i+1.
	 */
	private int indexAt( Point location, Rectangle[] cellBounds ) {
		DesignContainer container = getParentContainer();
		int compCount = container.getComponentCount();
		if( compCount == 0 )
			return 0;

		boolean leftToRight = isLeftToRight();

		for( int i = 0; i < cellBounds.length; i++ ) {
			Rectangle r = cellBounds[i];
			if( r.contains( location ) ) {
				// select component right from midline
				if( leftToRight )
					return (location.x < r.x + r.width / 2) ? i : i+1;
				else
					return (location.x < r.x + r.width / 2) ? i+1 : i;
			}
		}

		return cellBounds.length;
	}

	// compute insertion rectangle between cells
	private Rectangle insertionRect( int index, Rectangle[] cellBounds ) {
		DesignContainer container = getParentContainer();
		// With no children the insertion rectangle covers the whole area inside the insets.
		if( container.getComponentCount() == 0 ) {
			Insets insets = getContainerInsets();
			return new Rectangle(
					insets.left,
					insets.top,
					container.getWidth() - insets.left - insets.right,
					container.getHeight() - insets.top - insets.bottom );
		}

		boolean leftToRight = isLeftToRight();
		int insertionRectW = ScaleUtil.scale( 8 );

		// An insertion bar scale(8) wide is centered on the leading edge of the cell at index,
		// which is its left edge in left-to-right order. Example: x=20 and width 8 give x=16.
		if( index >= 0 && index < cellBounds.length ) {
			Rectangle cellBounds1 = cellBounds[index];
			return new Rectangle(
				cellBounds1.x + (leftToRight ? 0 : cellBounds1.width) - insertionRectW/2,
				cellBounds1.y,
				insertionRectW,
				cellBounds1.height );
		} else {
			// Reached only for a non-empty container, so length-1 is at least 0.
			Rectangle cellBounds0 = cellBounds[cellBounds.length-1];
			return new Rectangle(
				cellBounds0.x + (leftToRight ? cellBounds0.width : 0) - insertionRectW/2,
				cellBounds0.y,
				insertionRectW,
				cellBounds0.height );
		}
	}

	/**
	 * Compute bounds of all cells in container.
	 * Gaps (specified by {@link #getHorizontalGap()} and {@link #getVerticalGap()}) are
	 * split between neighbour cells. In addition, padding is added around the
	 * outer most components if {@link #shouldPadEdges()} returns <code>true</code>.
	 */
	private Rectangle[] computeCellBounds() {
		// Rows are detected in child order. A child whose top is at or below the current row's
		// bottom starts a new row; otherwise it widens the current row.
		DesignContainer container = getParentContainer();
		int hgap = getHorizontalGap();
		int vgap = getVerticalGap();
		int compCount = container.getComponentCount();

		Rectangle[] cellBounds = new Rectangle[compCount];
		int rowStartIndex = 0;
		int rowTop = 0;
		int rowBottom = 0;
		int rowHeight = 0;

		for( int i = 0; i < compCount; i++ ) {
			Rectangle cellBounds1 = container.getChild( i ).getBounds();
			cellBounds[i] = cellBounds1;

			if( i == 0 ) {
				rowTop = cellBounds1.y;
				rowHeight = cellBounds1.height;
				rowBottom = cellBounds1.y + cellBounds1.height;
			} else if( cellBounds1.y >= rowBottom ) {
				stretchRow( cellBounds, rowStartIndex, i-1, rowTop, rowHeight, hgap, vgap );
				rowStartIndex = i;

				rowTop = cellBounds1.y;
				rowHeight = cellBounds1.height;
				rowBottom = cellBounds1.y + cellBounds1.height;
			} else {
				rowTop = Math.min( cellBounds1.y, rowTop );
				rowHeight = Math.max( cellBounds1.height, rowHeight );
				rowBottom = Math.max( cellBounds1.y + cellBounds1.height, rowBottom );
			}
		}
		// Closes the last row. With no children the range is empty and no cell changes.
		stretchRow( cellBounds, rowStartIndex, compCount-1, rowTop, rowHeight, hgap, vgap );

		return cellBounds;
	}

	/**
	 * Gaps are split between neighbours so that adjacent cells touch. Example: hgap 5 gives 2 px
	 * to the later cell and 3 px to the earlier one. Outer edges get the full gap only when
	 * shouldPadEdges() is true.
	 */
	private void stretchRow( Rectangle[] cellBounds, int firstIndex, int lastIndex, int rowTop, int rowHeight, int hgap, int vgap ) {
		boolean padEdges = shouldPadEdges();
		boolean leftToRight = isLeftToRight();
		int halfHGap = hgap / 2;
		int halfHGap2 = hgap - halfHGap;
		int rowTopAdjust = vgap / 2;
		int rowBottomAdjust = vgap - rowTopAdjust;

		// firstIndex greater than 0 means this is not the first row.
		if( firstIndex > 0 ) {
			// not first row --> fill to the top
			rowTop -= rowTopAdjust;
			rowHeight += rowTopAdjust;
		} else if( padEdges ) {
			// add gap on the top
			rowTop -= vgap;
			rowHeight += vgap;
		}
		if( lastIndex < cellBounds.length-1 ) {
			// not last row --> fill to the bottom
			rowHeight += rowBottomAdjust;
		} else if( padEdges ) {
			// add gap on the bottom
			rowHeight += vgap;
		}

		// set fixed row height
		for( int i = firstIndex; i <= lastIndex; i++ ) {
			Rectangle cr = cellBounds[i];
			cr.y = rowTop;
			cr.height = rowHeight;

			// In right-to-left order the first child of a row is the rightmost, so leading and
			// trailing are swapped.
			if( leftToRight ? (i > firstIndex) : (i < lastIndex) ) {
				// not first cell --> fill to the left (depending on horizontal gap)
				cr.x -= halfHGap;
				cr.width += halfHGap;
			} else if( padEdges ) {
				// add gap on the left
				cr.x -= hgap;
				cr.width += hgap;
			}
			if( leftToRight ? (i < lastIndex) : (i > firstIndex) ) {
				// not last cell --> fill to the right (depending on horizontal gap)
				cr.width += halfHGap2;
			} else if( padEdges ) {
				// add gap on the right
				cr.width += hgap;
			}
		}
	}

	/**
	 * Get container insets. Used {@link DesignContainer#getInsets()} by default.
	 */
	protected Insets getContainerInsets() {
		return getContainer().getInsets();
	}

	/**
	 * Get horizontal gap between columns. Used to stretch components to fill whole
	 * container. Zero by default.
	 */
	protected int getHorizontalGap() {
		return 0;
	}

	/**
	 * Get vertical gap between rows/lines. Used to stretch components to fill whole
	 * container. Zero by default.
	 */
	protected int getVerticalGap() {
		return 0;
	}

	/**
	 * Gets whether edges of layout must be padded with horizontal and vertical gaps.
	 * Returns <code>false</code> by default.
	 */
	protected boolean shouldPadEdges() {
		return false;
	}

	@Override
	public ComponentNavigator2 createLayoutHandler() {
		return new ComputedBoundsLayout( this );
	}

	@Override
	public ActionList getMoveActions( FormComponent[] children, int index ) {
		FormContext2 designer = getDesignSession().getDesignContext();
		return new ActionList( new Action[] {
			designer.createAction( "move-up", children ),
			designer.createAction( "move-down", children )
		} );
	}

	/**
	 * Creates a default grid layout model that contains one row and
	 * one column for each component.
	 *
	 * @param container  the container
	 * @return  default grid layout model
	 */
	protected static GridLayoutModel createDefaultLayout( FormContainer container ) {
		// At least one column is created, so an empty container still yields a one-column, one-row
		// grid.
		FormComponent[] children = container.getComponents();

		LayoutSpec[] columnSpecs = new LayoutSpec[Math.max(children.length, 1)];
		for( int i = 0; i < columnSpecs.length; i++ )
			columnSpecs[i] = new LayoutSpec();
		LayoutSpec[] rowSpecs = { new LayoutSpec() };

		GridCell[] cells = new GridCell[children.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new GridCell( i, 0, 1, 1 );

		return new GridLayoutModel( columnSpecs, rowSpecs, 0, 0, children, cells );
	}
}
