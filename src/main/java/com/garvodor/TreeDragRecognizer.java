package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Drag gesture recognizer for trees. Mouse presses on selected paths are
 * consumed; expanding, editing and selecting is then done on mouse release.
 */
public class TreeDragRecognizer
	extends ThresholdDragGestureRecognizer
{
	/**
	 * Whether the last press was consumed; onReleased acts only then.
	 */
	private boolean consumed;

	public TreeDragRecognizer( DragSource ds, Component c, int srcActions, DragGestureListener dgl ) {
		super( ds, c, srcActions, dgl );
	}

	/**
	 * Returns whether the mouse press hits a selected tree path.
	 */
	@Override
	protected boolean shouldConsume( MouseEvent e ) {
		JTree tree = (JTree) getComponent();

		TreePath path = tree.getPathForLocation( e.getX(), e.getY() );
		// A press beside every row is left to the tree UI.
		if( path == null )
			return false;

		return tree.isPathSelected( path );
	}

	@Override
	protected void onPressed( MouseEvent e ) {
		// remember whether mouse event has been consumed
		consumed = e.isConsumed();
	}

	@Override
	protected void onReleased( MouseEvent e ) {
		// An unconsumed press was already handled by the tree UI when it happened.
		if( !consumed )
			return;

		JTree tree = (JTree) e.getSource();

		if( !tree.hasFocus() && tree.isRequestFocusEnabled() )
			tree.requestFocus();

		// test whether mouse hits a row
		int x = e.getX();
		int y = e.getY();

		// The closest path can lie above the mouse, for example below the last row; the next check
		// rejects that case.
		TreePath path = tree.getClosestPathForLocation( x, y );
		if( path == null )
			return;
		Rectangle bounds = tree.getPathBounds( path );
		if( y >= bounds.y + bounds.height )
			return;

		// check for click in expand control
		if( SwingUtilities.isLeftMouseButton( e ) )
			invokeCheckExpandControl( tree, path, x, y );

		// check for click outside of node bounds
		if( x < bounds.x || x >= bounds.x + bounds.width )
			return;

		// try to start editing; if that is not possible, select node
		if( !invokeStartEditing( tree, path, e ) )
			invokeSelectPath( tree, path, e );
	}

	// the following methods call private BasicTreeUI methods via reflection,
	// which is skipped on Java 9 or later

	private void invokeSelectPath( JTree tree, TreePath path, MouseEvent e ) {
		// On Java 9 or later, selection is not done here.
		if( JavaVersion.JAVA_9_OR_LATER )
			return;

		try {
			BasicTreeUI ui = (BasicTreeUI) tree.getUI();
			Method method = BasicTreeUI.class.getDeclaredMethod( "selectPathForEvent", TreePath.class, MouseEvent.class );
			method.setAccessible( true );
			method.invoke( ui, path, e );
		} catch( Exception ex ) {
			// Reflection failures are printed and ignored, so the release then has no effect.
			ex.printStackTrace();
		}
	}

	private boolean invokeStartEditing( JTree tree, TreePath path, MouseEvent e ) {
		// The public API starts editing here, and its result is read back from isEditing.
		if( JavaVersion.JAVA_9_OR_LATER ) {
			tree.startEditingAtPath( path );
			return tree.isEditing();
		}

		try {
			BasicTreeUI ui = (BasicTreeUI) tree.getUI();
			Method method = BasicTreeUI.class.getDeclaredMethod( "startEditing", TreePath.class, MouseEvent.class );
			method.setAccessible( true );
			// Unboxes the result. True means editing started, so selection is skipped.
			return (Boolean) method.invoke( ui, path, e );
		} catch( Exception ex ) {
			ex.printStackTrace();
			return false;
		}
	}

	private void invokeCheckExpandControl( JTree tree, TreePath path, int x, int y ) {
		if( JavaVersion.JAVA_9_OR_LATER )
			return;

		try {
			BasicTreeUI ui = (BasicTreeUI) tree.getUI();
			Method method = BasicTreeUI.class.getDeclaredMethod( "checkForClickInExpandControl", TreePath.class, int.class, int.class );
			method.setAccessible( true );
			method.invoke( ui, path, x, y );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
}
