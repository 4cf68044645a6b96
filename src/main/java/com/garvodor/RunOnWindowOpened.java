/*
 * A window listener that runs the stored action each time it receives a windowOpened event.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RunOnWindowOpened
	extends WindowAdapter
{
	final Runnable action;
	final ModelessDialogHost owner;

	RunOnWindowOpened(ModelessDialogHost _owner, Runnable _action) {
		owner = _owner;
		action = _action;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		action.run();
	}
}
