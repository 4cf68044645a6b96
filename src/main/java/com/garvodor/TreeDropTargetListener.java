/*
 * Callbacks TreeDropHandler calls while a drag moves over a tree and when it is dropped.
 */
package com.garvodor;

import java.awt.dnd.DropTargetDragEvent;

import javax.swing.tree.TreePath;

/**
 * Where data can be dropped into a tree, and what a drop does. The location is -1 before the node
 * of the path, 0 into it and 1 after it.
 */
interface TreeDropTargetListener
{
	/**
	 * Asked on every drag move for the row under the pointer; false clears the drop feedback.
	 */
	boolean canDrop( DragContext context, TreePath path, int location );

	/**
	 * Returns whether the data was imported.
	 */
	boolean drop( DropEventWrapper dropEvent, TreePath path, int location );

	/**
	 * Whether the collapsed node of the path is expanded while a drag rests over it.
	 */
	boolean canExpand( DropTargetDragEvent e, TreePath path );

	/**
	 * Shows the feedback of an accepted drop location.
	 */
	void dragOver( TreePath path, int location );

	/**
	 * Called first when the drag leaves the tree.
	 */
	void dragExit();

	/**
	 * Called when the drag left the tree or was dropped.
	 */
	void dragFinished();
}
