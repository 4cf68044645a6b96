/*
 * Keeps the owner's popup content in step with visibility: hiding or cancelling resets the owner,
 * and showing schedules a reset then populate on the event queue.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

//---- class PopupVisibilityListener --------------------------------------------

class PopupVisibilityListener
	implements PopupMenuListener
{
	final ComponentPlaceholder owner;

	PopupVisibilityListener( ComponentPlaceholder owner ) {
		this.owner = owner;
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		// run after the popup menu has been shown
		EventQueue.invokeLater( () -> {
			// Reset precedes populate so the new content starts from a cleared state.
			owner.reset();
			owner.populate();
		} );
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		owner.reset();
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
		owner.reset();
	}
}
