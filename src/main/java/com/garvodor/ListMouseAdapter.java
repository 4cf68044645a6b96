/*
 * Fires the owner's action on a left double click over an item of the list that sent the event.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * A double click on a search result of the resource tree chooses it.
 */
class ListMouseAdapter
	extends MouseAdapter
{
	private final ClassTreePanel owner;

	ListMouseAdapter( ClassTreePanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton( e ) )
			return;

		JList<?> list = (JList<?>) e.getSource();
		int index = list.locationToIndex( e.getPoint() );
		// locationToIndex returns the nearest item even for a click below the last one, so the
		// click must also lie inside that item's cell bounds.
		if( index >= 0 && list.getCellBounds( index, index ).contains( e.getPoint() ) )
			owner.fireActionEvent();
	}
}
