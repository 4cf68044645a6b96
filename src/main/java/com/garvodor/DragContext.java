/*
 * Wraps either a DropTargetDragEvent or a fixed location and flavor, and answers each query from
 * whichever one is present. Without an event, every drag is a copy, only the one given flavor is
 * supported, and accepting or rejecting does nothing.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;

/**
 * A drag over a drop target: where it is, which action it asks for and which data it carries.
 * Made from a drag of AWT, or from the mouse while the designer inserts a new component, which
 * is a copy of the given flavor.
 */
public class DragContext
{
	private final DropTargetDragEvent event;
	private final Point location;
	private final DataFlavor flavor;

	public DragContext( DropTargetDragEvent event ) {
		this.event = event;
		location = event.getLocation();
		// An AWT drag has no flavor of its own; flavor queries go to the event.
		flavor = null;
	}

	public DragContext( Point location, DataFlavor flavor ) {
		event = null;
		this.location = location;
		this.flavor = flavor;
	}

	public Point getLocation() {
		return location;
	}

	public int getDropAction() {
		return (event != null) ? event.getDropAction() : DnDConstants.ACTION_COPY;
	}

	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return (event != null) ? event.isDataFlavorSupported( flavor ) : flavor.equals( this.flavor );
	}

	/**
	 * Only a drag of AWT is told whether the target takes it.
	 */
	public void acceptDrag( int action ) {
		if( event != null )
			event.acceptDrag( action );
	}

	public void rejectDrag() {
		if( event != null )
			event.rejectDrag();
	}
}
