package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to insert a message row into the table.
 */
class InsertRowAction
	extends AbstractAction
{
	final FormEditor	owner;

	InsertRowAction( FormEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// ask name for row
		String name = owner.askName();
		// Null means the name dialog was cancelled, and nothing is added.
		if( name == null )
			return;

		// get index of selected row
		int selectedRow = owner.table.getSelectedRow();

		// add message
		owner.undoManager.add( new FormMessage( null, name ) );

		// add row to table
		owner.tableModel.insertRow( name );

		// select row
		int newSelectedRow = Math.min( selectedRow, owner.tableModel.getRowCount() - 1 );
		// Selects the previously selected index, clamped to the last row. With no prior selection
		// (-1), nothing is selected.
		if( newSelectedRow >= 0 )
			owner.table.setRowSelectionInterval( newSelectedRow, newSelectedRow );
	}
}
