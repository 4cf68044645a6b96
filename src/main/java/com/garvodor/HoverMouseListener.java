/*
 * Tracks the mouse over a WorkspaceTabbedPane and forwards each position to the owner's hover
 * update. It remembers the last position so that a state change can recompute the hover without a
 * new mouse event. A popup trigger over a tab passes the tab index and coordinates to the owner;
 * press and release are both checked because platforms differ in which one triggers popups.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HoverMouseListener
	extends MouseAdapter
	implements MouseMotionListener, ChangeListener
{
	/**
	 * -1 means no known position, set on exit and tested in stateChanged.
	 */
	private int lastX = -1;
	private int lastY = -1;
	final WorkspaceTabbedPane owner;

	HoverMouseListener( WorkspaceTabbedPane owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		lastX = e.getX();
		lastY = e.getY();
		owner.updateHover( lastX, lastY );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		// clear hover only if the mouse is not over a tab
		int x = e.getX();
		int y = e.getY();
		// When the exit point still lies on a tab, the hover is kept.
		if( owner.indexAtLocation( x, y ) < 0 )
			owner.clearHover();

		lastX = -1;
		lastY = -1;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		handlePopupTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		handlePopupTrigger( e );
	}

	private void handlePopupTrigger( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			int index = owner.indexAtLocation( e.getX(), e.getY() );
			// Triggers outside any tab, where the index is negative, are ignored.
			if( index >= 0 )
				owner.fireTabsChanged( index, e.getX(), e.getY() );
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// update hover at the last known mouse location
		if( lastX >= 0 && lastY >= 0 )
			owner.updateHover( lastX, lastY );
		else
			owner.clearHover();
	}
}
