/*
 * Tree drop support built on DragAutoscroller. During a drag, acceptsDrop computes dropPath and
 * dropLocation from the pointer and the listener's verdict. The drop then reuses them in
 * importData, and paintFeedback draws them on the glass pane. dragOver separately tracks hoverPath
 * and hoverTime for delayed expansion, and reset clears all drag state and tells the listener the
 * drag finished.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Drop target of a tree: finds the node under the drag and whether the drop goes before, into or
 * after it (upper quarter, middle, lower quarter of the row), asks the listener whether it can be
 * dropped there, shows the drop location and lets the listener do the drop. A collapsed node over
 * which a drag rests is expanded.
 */
class TreeDropHandler
	extends DragAutoscroller
{
	private static final long EXPAND_DELAY = 1000;

	private final JTree tree;
	private final TreeDropTargetListener listener;

	/**
	 * The last accepted target and its location (-1, 0 or 1); null means no drop is possible.
	 */
	private TreePath dropPath;
	private int dropLocation;
	private TreePath hoverPath;
	private long hoverTime;

	TreeDropHandler( JTree tree, int actions, TreeDropTargetListener listener ) {
		super( tree, actions, true );
		this.tree = tree;
		this.listener = listener;
	}

	/**
	 * With a context, finds the drop location under the drag; without one (on drop), accepts if
	 * the last drag found a location.
	 */
	@Override
	protected boolean acceptsDrop( int dropAction, DragContext context ) {
		if( context == null )
			return dropPath != null && isCopyOrMove( dropAction );

		TreePath path = null;
		int location = 0;
		if( isCopyOrMove( dropAction ) ) {
			Point p = context.getLocation();
			// Takes the closest path, so a pointer below the last row still targets that row, with
			// location 1.
			path = tree.getClosestPathForLocation( p.x, p.y );
			if( path != null )
				location = getLocation( tree.getPathBounds( path ), p.y );
		}

		// A refused location is cleared rather than kept, so the feedback disappears.
		if( path != null && !listener.canDrop( context, path, location ) )
			path = null;
		setDropLocation( path, location );
		if( path != null )
			listener.dragOver( path, location );
		return path != null;
	}

	/**
	 * -1 in the upper quarter of the row, 1 in the lower quarter or below it, else 0.
	 */
	static int getLocation( Rectangle rowBounds, int y ) {
		// Example: a row at y 40 with height 18 gives quarter 4; y below 44 is -1, y from 54 on is
		// 1, else 0.
		int quarter = rowBounds.height / 4;
		if( y < rowBounds.y + quarter )
			return -1;
		if( y >= rowBounds.y + rowBounds.height - quarter )
			return 1;
		return 0;
	}

	@Override
	protected boolean importData( DropEventWrapper drop ) {
		return dropPath != null && listener.drop( drop, dropPath, dropLocation );
	}

	@Override
	public void dragOver( DropTargetDragEvent e ) {
		Point p = e.getLocation();
		TreePath path = tree.getPathForLocation( p.x, p.y );
		// Uses an exact hit, unlike acceptsDrop; the timer restarts whenever the pointer moves to
		// another row or off the rows.
		if( path == null || !path.equals( hoverPath ) ) {
			hoverPath = path;
			hoverTime = System.currentTimeMillis();
		} else if( tree.isCollapsed( path ) && !tree.getModel().isLeaf( path.getLastPathComponent() ) &&
			System.currentTimeMillis() - hoverTime >= EXPAND_DELAY && listener.canExpand( e, path ) )
		{
			// Reached only after the same row was held for EXPAND_DELAY ms on a collapsed non-leaf
			// node and the listener agreed.
			tree.expandPath( path );
		}
		super.dragOver( e );
	}

	@Override
	public void onDragExit() {
		listener.dragExit();
		super.onDragExit();
	}

	@Override
	protected void reset() {
		super.reset();
		setDropLocation( null, 0 );
		hoverPath = null;
		listener.dragFinished();
	}

	private void setDropLocation( TreePath path, int location ) {
		// Paths are compared by reference; an unchanged state skips the repaint.
		if( path == dropPath && location == dropLocation )
			return;
		dropPath = path;
		dropLocation = location;
		if( getGlassPane() != null )
			getGlassPane().repaint();
	}

	/**
	 * A line between the rows for a drop before or after a node, a frame around the row for a drop
	 * into it.
	 */
	@Override
	protected void paintFeedback( JPanel glassPane, Graphics g ) {
		if( dropPath == null )
			return;
		Rectangle r = tree.getPathBounds( dropPath );
		if( r == null )
			return;

		r = SwingUtilities.convertRectangle( tree, r, glassPane );
		Rectangle visible = SwingUtilities.convertRectangle( tree, tree.getVisibleRect(), glassPane );
		g.setColor( DesignerSettings.getInsertColor() );
		if( dropLocation == 0 )
			g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
		else {
			int y = (dropLocation < 0) ? r.y : r.y + r.height - 1;
			// A 2-pixel line straddling the row's top or bottom edge, running from the row's left
			// to the right end of the visible area.
			g.fillRect( r.x, y - 1, visible.x + visible.width - r.x, 2 );
		}
	}
}
