/*
 * Callbacks for dragging from a tree: one supplies the dragged data, the other hears how the drag
 * ended.
 */
package com.garvodor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;

/**
 * What is dragged from a tree, and what happens when the drag ended.
 */
interface TreeDragSourceListener
{
	/**
	 * The data of the selected nodes, or null if they cannot be dragged.
	 */
	Transferable createTransferable( DragGestureEvent e );

	void dragDropEnd( DragSourceDropEvent e );
}
