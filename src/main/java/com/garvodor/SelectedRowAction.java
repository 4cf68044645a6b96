/*
 * Action that opens the panel's editor for the selected table row; it starts disabled and does
 * nothing without a selection.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class SelectedRowAction
	extends BaseAction
{
	final BindingsPanel panel;

	SelectedRowAction( BindingsPanel panel ) {
		this.panel = panel;

		BindingMessages.applyActionText( this, 1024 );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = panel.table.getSelectedRow();
		if( row >= 0 )
			panel.editRow( row );
	}
}
