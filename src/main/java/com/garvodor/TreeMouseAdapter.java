/*
 * Turns a left double click in the resource tree into the owner's action event.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a resource of the resource tree chooses it.
 */
class TreeMouseAdapter
	extends MouseAdapter
{
	private final ClassTreePanel owner;

	TreeMouseAdapter( ClassTreePanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Needs a selected path; the click is consumed before the event fires.
		if( e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton( e ) || owner.getSelectedPath() == null )
			return;

		e.consume();
		owner.fireActionEvent();
	}
}
