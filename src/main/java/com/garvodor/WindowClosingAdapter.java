/*
 * Window listener that reacts only to the closing event by running its stored action;
 * WindowAdapter's empty defaults ignore every other window event.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Runs the action when the user closes the observed window.
 */
class WindowClosingAdapter
	extends WindowAdapter
{
	final ModelessDialogHost owner;
	final Runnable action;

	WindowClosingAdapter( ModelessDialogHost owner, Runnable action ) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		action.run();
	}
}
