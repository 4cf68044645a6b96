/*
 * Mouse listener that turns a left double click on a table row into a call of the owner panel's
 * edit action.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Edits the client property definition of a row on a double click.
 */
class ClientPropertiesMouseListener
	extends MouseAdapter
{
	final ClientPropertiesPanel owner;

	ClientPropertiesMouseListener( ClientPropertiesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Clicks below the last row give -1 and are ignored, and a disabled action is never run.
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 &&
			owner.table.rowAtPoint( e.getPoint() ) >= 0 && owner.editAction.isEnabled() )
		{
			owner.editAction.actionPerformed( new ActionEvent( owner.table, ActionEvent.ACTION_PERFORMED, null ) );
		}
	}
}
