/*
 * Figure containing child figures, with hit testing for mouse events.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * A figure that holds other figures and tells which of them the mouse hits.
 */
public class ContainerNode
	extends Figure
{
	/**
	 * The child at the location of the mouse event (in the root's coordinates), or this figure.
	 */
	public Figure hitTest( MouseEvent e ) {
		// The figure's origin in root coordinates is subtracted to make the event point local for
		// getFigureAt.
		Point origin = convertPoint( 0, 0, null );
		Figure hit = getFigureAt( e.getX() - origin.x, e.getY() - origin.y );
		return (hit != null) ? hit : this;
	}
}
