/*
 * Shows the snap feedback for a drop point in a GroupLayout container, computed again on each
 * moveTo.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collections;

/**
 * The drop feedback of a GroupLayout container: the lines that a component dropped at the
 * location would snap to.
 */
class MoveDragHandle
	extends SelectionOverlay
{
	MoveDragHandle( GroupLayoutSupport support, Point where, boolean forResize ) {
		super( support );
		moveTo( where );
	}

	void moveTo( Point where ) {
		String name = owner.getDesignContainer().getName();
		Point p = owner.groupHelper.toInterior( name, where );
		// A zero-size rectangle at the point is snapped, with no components excluded; the
		// constructor calls moveTo, so feedback exists from creation.
		owner.groupHelper.groupEditor.snap( name, new Rectangle( p ), Collections.<String>emptyList(), null, true, false );
		repaint();
	}
}
