/*
 * Receives one mouse gesture in order: a press, any drags, then a release or cancel. The default
 * start, update and finish forward to the press, drag and release methods, so an implementer
 * supplies only those unless it overrides the defaults.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * What a mouse gesture on the design canvas does, from the press through the drag to the release;
 * a figure creates it for a mouse event, see {@link MenuProvidingComponent#hitTest(MouseEvent)}.
 */
public interface MouseAction
{
	void mousePressed( MouseEvent e );

	void mouseDragged( MouseEvent e );

	void mouseReleased( MouseEvent e );

	/**
	 * Ends the gesture without applying it.
	 */
	void cancel();

	default void start( MouseEvent e ) {
		mousePressed( e );
	}

	default void update( MouseEvent e ) {
		mouseDragged( e );
	}

	default void finish( MouseEvent e ) {
		mouseReleased( e );
	}
}
