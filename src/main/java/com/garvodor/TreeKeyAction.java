/*
 * Wraps a tree's standard key actions so that, inside a grid node, the keys move between the
 * node's cells first. actionPerformed dispatches on the key. Each handler tries a move within
 * tree.selectedItem through selectIndex, falls back to the delegate action when that move fails,
 * and may then place the index inside a newly selected grid node. Page scrolling works out the
 * target row and cell itself.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

/**
 * Extends standard navigation actions to handle grid layout.
 */
class TreeKeyAction
	extends AbstractAction
{
	static final String SELECT_PREVIOUS_KEY = "selectPrevious";
	static final String SELECT_NEXT_KEY = "selectNext";
	static final String SELECT_CHILD_KEY = "selectChild";
	static final String SELECT_PARENT_KEY = "selectParent";
	static final String SELECT_LAST_KEY = "selectLast";
	static final String AQUA_EXPAND_NODE_KEY = "aquaExpandNode";
	static final String AQUA_COLLAPSE_NODE_KEY = "aquaCollapseNode";
	static final String AQUA_FULLY_EXPAND_NODE_KEY = "aquaFullyExpandNode";
	static final String AQUA_FULLY_COLLAPSE_NODE_KEY = "aquaFullyCollapseNode";
	static final String SCROLL_UP_CHANGE_SELECTION_KEY = "scrollUpChangeSelection";
	static final String SCROLL_UP_CHANGE_LEAD_KEY = "scrollUpChangeLead";
	static final String SCROLL_UP_EXTEND_SELECTION_KEY = "scrollUpExtendSelection";
	static final String SCROLL_DOWN_CHANGE_SELECTION_KEY = "scrollDownChangeSelection";
	static final String SCROLL_DOWN_CHANGE_LEAD_KEY = "scrollDownChangeLead";
	static final String SCROLL_DOWN_EXTEND_SELECTION_KEY = "scrollDownExtendSelection";

	/**
	 * Compared by reference in actionPerformed, so it has to be one of the constants above for any
	 * branch to run.
	 */
	private final String key;
	private final Action delegate;

	final ItemTree tree;

	TreeKeyAction( ItemTree tree, String key, Action delegate ) {
		this.tree = tree;
		this.key = key;
		this.delegate = delegate;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// An unknown key does nothing, and the delegate is not called either.
		if( key == SELECT_PREVIOUS_KEY )
			moveToPrevious( e );
		else if( key == SELECT_NEXT_KEY )
			moveToNext( e );
		else if( key == SELECT_CHILD_KEY | key == AQUA_EXPAND_NODE_KEY | key == AQUA_FULLY_EXPAND_NODE_KEY )
			selectFirstChild( e );
		else if( key == SELECT_PARENT_KEY | key == AQUA_COLLAPSE_NODE_KEY | key == AQUA_FULLY_COLLAPSE_NODE_KEY )
			moveToParent( e );
		else if( key == SELECT_LAST_KEY )
			selectLastRow( e );
		else if( key == SCROLL_UP_CHANGE_SELECTION_KEY | key == SCROLL_UP_CHANGE_LEAD_KEY | key == SCROLL_UP_EXTEND_SELECTION_KEY )
			scrollByPage( e, -1 );
		else if( key == SCROLL_DOWN_CHANGE_SELECTION_KEY | key == SCROLL_DOWN_CHANGE_LEAD_KEY | key == SCROLL_DOWN_EXTEND_SELECTION_KEY )
			scrollByPage( e, 1 );
	}

	/**
	 * Moving up subtracts one row's column count, so index 6 with 4 columns tries 2; the delegate
	 * runs only when selectIndex returns false.
	 */
	private void moveToPrevious( ActionEvent e ) {
		// move to previous row within the item grid
		if( tree.selectedItem != null &&
			tree.selectIndex( tree.selectedIndex - tree.columnsFor( tree.selectedItem ), true ) )
			return;

		// otherwise, keep traversing in default direction
		delegate.actionPerformed( e );

		// select first item of last row if selection moved to a grid node
		if( tree.selectedItem != null && tree.selectedIndex < 0 ) {
			int lastIndex = tree.selectedItem.getCount() - 1;

			// Rounds down to the start of the last row: 10 items in 4 columns give last index 9
			// and start index 8.
			int lastGroupIndex = lastIndex - (lastIndex % tree.columnsFor( tree.selectedItem ));
			tree.selectIndex( lastGroupIndex, true );
		}
	}

	/**
	 * Moving down adds one row, starting from 0 when no cell is selected and capped at the last
	 * item: 10 items, 4 columns and index 6 give min(10, 9) = 9.
	 */
	private void moveToNext( ActionEvent e ) {
		// move to next row if not in last row
		if( tree.selectedItem != null && !isLastRowInGroup( tree.selectedItem, tree.selectedIndex ) &&
			tree.selectIndex( Math.min( Math.max( tree.selectedIndex, 0 ) + tree.columnsFor( tree.selectedItem ),
				tree.selectedItem.getCount() - 1 ), true ) )
			return;

		// otherwise, keep traversing in default direction
		delegate.actionPerformed( e );

		// When the delegate moves into a grid node without a selected cell, the first cell is
		// selected.
		if( tree.selectedItem != null && tree.selectedIndex < 0 )
			tree.selectIndex( 0, true );
	}

	/**
	 * Moves one cell forward, treating no cell (-1) as 0, so the selection then lands on index 1.
	 */
	private void selectFirstChild( ActionEvent e ) {
		// move to next item
		if( tree.selectedItem != null &&
			tree.selectIndex( Math.max( tree.selectedIndex, 0 ) + 1, true ) )
			return;

		// otherwise, keep traversing in default direction
		delegate.actionPerformed( e );

		if( tree.selectedItem != null && tree.selectedIndex < 0 )
			tree.selectIndex( 0, true );
	}

	/**
	 * Moves one cell back; unlike the other handlers, nothing is adjusted after the delegate runs.
	 */
	private void moveToParent( ActionEvent e ) {
		// move to previous item
		if( tree.selectedItem != null &&
			tree.selectIndex( tree.selectedIndex - 1, true ) )
			return;

		// otherwise, keep traversing in default direction
		delegate.actionPerformed( e );
	}

	private void selectLastRow( ActionEvent e ) {
		// keep traversing in default direction
		delegate.actionPerformed( e );

		// After the delegate runs, a selected grid node gets its last cell selected.
		if( tree.selectedItem != null )
			tree.selectIndex( tree.selectedItem.getCount() - 1, true );
	}

	// scrolls one page up (-1) or down (1) and moves the selection accordingly
	private void scrollByPage( ActionEvent e, int direction ) {
		Dimension size = tree.getSize();
		Rectangle visible = tree.getVisibleRect();
		TreePath leadPath = tree.getLeadSelectionPath();
		int selIndex = -1;

		// Page up samples the top edge of the visible area, and page down samples the bottom edge
		// capped at the tree height.
		int y = (direction == -1) ? visible.y
			: Math.min( visible.y + visible.height - 1, size.height );
		TreePath path = tree.getClosestPathForLocation( visible.x, y );

		// When that row already holds the lead path, the target moves a further page. In a grid
		// node this happens only if the selected cell's row is the row under y: with 3 columns,
		// selected index 7 is row 2, so the target moves only if y falls in the node's third cell
		// row.
		if( path.equals( leadPath ) ) {
			boolean doAdjust = true;
			if( path.getLastPathComponent() instanceof ValueTreeNode ) {
				Rectangle bounds = tree.getPathBounds( path );
				if( bounds == null )
					return;
				ValueTreeNode item = (ValueTreeNode) path.getLastPathComponent();
				int selIndexInCurrentRow = tree.selectedIndex / tree.columnsFor( item );
				int yIndexInCurrentRow = (y - bounds.y) / tree.cellSize.height;
				doAdjust = (yIndexInCurrentRow == selIndexInCurrentRow);
			}

			if( doAdjust ) {
				y = (direction == -1) ? Math.max( visible.y - visible.height, 0 )
					: Math.min( y + visible.height - 1, size.height );
				path = tree.getClosestPathForLocation( visible.x, y );
			}
		}

		Rectangle r = tree.getPathBounds( path );
		if( r == null )
			return;

		if( path.getLastPathComponent() instanceof ValueTreeNode ) {
			// fix y and height for last path component
			ValueTreeNode item = (ValueTreeNode) path.getLastPathComponent();
			int nx = tree.columnsFor( item );
			int yInRow = (y - r.y) / tree.cellSize.height;
			// Keeps the selected cell's column, clamped to this node's column count, in the row
			// under y, capped at the last item: 3 columns, row 2 and column 1 give 7.
			selIndex = Math.min( yInRow * nx +
				(tree.selectedItem != null && tree.selectedIndex >= 0
					? Math.min( tree.selectedIndex % tree.columnsFor( tree.selectedItem ), nx - 1 )
					: 0),
				item.getCount() - 1 );

			r.y += tree.cellSize.height * yInRow;
			r.height = tree.cellSize.height;
		}

		// extend vertically to entire visibleRect
		r.x = visible.x;
		r.width = visible.width;
		// For page down the rectangle is shifted up so that the target row ends at the bottom of
		// the view.
		if( direction == 1 )
			r.y -= visible.height - r.height;
		r.height = visible.height;

		tree.setSelectionPath( path );

		if( selIndex >= 0 )
			tree.selectIndex( selIndex, false );

		tree.scrollRectToVisible( r );
	}

	/**
	 * True when the row of index equals pageCount minus one; an index of -1 counts as row 0
	 * because integer division truncates toward zero.
	 */
	private boolean isLastRowInGroup( ValueTreeNode<?> item, int index ) {
		int nx = tree.columnsFor( item );
		int ny = tree.pageCount( item, nx );
		return (index / nx) == (ny - 1);
	}
}
