/*
 * Calls edit on its ListNavigator for a left-button double click; other buttons, single clicks and
 * triple clicks are ignored.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Edits the spec of a row of the specs table on a double click.
 */
class SpecsMouseListener
	extends MouseAdapter
{
	final ListNavigator owner;

	SpecsMouseListener( ListNavigator owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 )
			owner.edit();
	}
}
