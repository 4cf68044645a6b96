package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Receives window_closed events, removes the form window from the registry
 * and notifies the owner.
 */
class WindowCloseListener
	extends WindowAdapter
{
	final FormOwner owner;
	final WindowRegistry registry;

	WindowCloseListener( WindowRegistry registry, FormOwner owner ) {
		this.registry = registry;
		this.owner = owner;
	}

	@Override
	public void windowClosed( WindowEvent e ) {
		// The window leaves the registry before the owner is notified, so the owner no longer
		// finds it there.
		registry.formWindows.remove( e.getWindow() );
		owner.formWindowClosed();
	}
}
