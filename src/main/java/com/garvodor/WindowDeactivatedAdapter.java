/*
 * Window listener that runs its stored action each time the observed window stops being the active
 * window; WindowAdapter's empty defaults ignore every other event.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Runs the action when the observed window is deactivated.
 */
class WindowDeactivatedAdapter
	extends WindowAdapter
{
	final ModelessDialogHost owner;
	final Runnable action;

	WindowDeactivatedAdapter( ModelessDialogHost owner, Runnable action ) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void windowDeactivated( WindowEvent e ) {
		action.run();
	}
}
