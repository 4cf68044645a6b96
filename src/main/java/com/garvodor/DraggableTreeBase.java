/*
 * Starts drags from a JTree through a gesture recognizer that the subclass creates in the
 * constructor. On a recognized gesture it asks the listener for the Transferable, turns the
 * highlight on and starts the drag with itself as the drag source listener; dragDropEnd turns the
 * highlight off and passes the event on. dispose detaches the recognizer from this listener and
 * from the tree.
 */
package com.garvodor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * Lets the selected nodes of a tree be dragged: the listener gives the data of the drag and is
 * told when the drag ended. The subclass creates the gesture recognizer and shows that a drag is
 * going on.
 */
abstract class DraggableTreeBase
	extends DragSourceAdapter
	implements DragGestureListener
{
	private final JTree tree;
	private final TreeDragSourceListener listener;
	private final DragGestureRecognizer recognizer;

	DraggableTreeBase( JTree tree, int dragActions, TreeDragSourceListener listener ) {
		this.tree = tree;
		this.listener = listener;
		// createRecognizer runs while this constructor is still going, so a subclass can't rely on
		// its own fields there.
		recognizer = createRecognizer( DragSource.getDefaultDragSource(), tree, dragActions );
	}

	protected abstract DragGestureRecognizer createRecognizer( DragSource source, JComponent component, int dragActions );

	/**
	 * Shows whether a drag of this tree is going on.
	 */
	protected abstract void updateHighlight( boolean draggingOver );

	public JComponent getComponent() {
		return tree;
	}

	/**
	 * The modifier keys that choose the copy, move and link actions of a drag.
	 */
	public void setDragModifiers( int copyModifiers, int moveModifiers, int linkModifiers ) {
		// Only a ThresholdDragGestureRecognizer takes modifiers; with any other recognizer the
		// call does nothing.
		if( recognizer instanceof ThresholdDragGestureRecognizer )
			((ThresholdDragGestureRecognizer) recognizer).setDragModifiers( copyModifiers, moveModifiers, linkModifiers );
	}

	public void dispose() {
		recognizer.removeDragGestureListener( this );
		recognizer.setComponent( null );
	}

	@Override
	public void dragGestureRecognized( DragGestureEvent e ) {
		if( tree.isEditing() )
			return;

		Transferable transferable = listener.createTransferable( e );
		// A null Transferable means the listener refuses the drag.
		if( transferable == null )
			return;

		updateHighlight( true );
		try {
			// A null cursor leaves the choice of cursor to the drag source's default handling.
			e.startDrag( null, transferable, this );
		} catch( InvalidDnDOperationException ex ) {
			// If the drag can't start, no drag runs and no dragDropEnd will come, so the highlight
			// is turned off here.
			updateHighlight( false );
		}
	}

	@Override
	public void dragDropEnd( DragSourceDropEvent e ) {
		updateHighlight( false );
		listener.dragDropEnd( e );
	}
}
