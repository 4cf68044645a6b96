/*
 * Listens to the error log's table and other components for details, popups and selection changes,
 * calling back into the owning panel.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Mouse and selection listener of the error log: a double-click shows the record's details, the
 * popup trigger shows the log's actions, and a selection change updates the action states.
 */
class LogMouseListener
	extends MouseAdapter
	implements ListSelectionListener
{
	final ErrorLogPanel owner;

	LogMouseListener( ErrorLogPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Only double clicks on the table open details; other sources are ignored.
		if( e.getClickCount() != 2 || e.getSource() != owner.table )
			return;

		int row = owner.table.rowAtPoint( e.getPoint() );
		if( row >= 0 )
			owner.showDetailDialog( row );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Press and release both reach showPopup, since platforms differ on which of them is the
		// popup trigger.
		showPopup( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopup( e );
	}

	private void showPopup( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		// a click on an unselected row selects it first
		if( e.getSource() == owner.table ) {
			int row = owner.table.rowAtPoint( e.getPoint() );
			if( row >= 0 && !owner.table.isRowSelected( row ) )
				owner.table.setRowSelectionInterval( row, row );
		}
		// The popup is built anew for each trigger, for the owner's root id.
		new ContextPopupMenu( owner.getRootId() ).show( e.getComponent(), e.getX(), e.getY() );
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Any selection change recomputes which log actions apply.
		owner.updateActionStates();
	}
}
