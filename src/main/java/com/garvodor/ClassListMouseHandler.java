/*
 * Turns a left double click on a list cell into the chooser's change event.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a class of the bean class chooser chooses it.
 */
class ClassListMouseHandler
	extends MouseAdapter
{
	private final BeanClassChooser owner;

	ClassListMouseHandler( BeanClassChooser owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton( e ) )
			return;

		int index = owner.classList.locationToIndex( e.getPoint() );
		// locationToIndex returns the nearest index even for a point below the last cell, so the
		// cell bounds are checked as well.
		if( index >= 0 && owner.classList.getCellBounds( index, index ).contains( e.getPoint() ) )
			owner.fireChanged();
	}
}
