/*
 * When the table is editing, ends the edit through its cell editor's stopCellEditing; otherwise
 * does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stops table cell editing.
 */
class StopCellEditingAction
	extends AbstractAction
{
	final SelectionTable table;

	StopCellEditingAction( SelectionTable tbl ) {
		table = tbl;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( table.isEditing() )
			table.getCellEditor().stopCellEditing();
	}
}
