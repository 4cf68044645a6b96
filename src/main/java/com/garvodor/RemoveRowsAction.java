package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveRowsAction
	extends AbstractAction
{
	final FormConverterDialog dialog;

	RemoveRowsAction( FormConverterDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Removes each row selected in the dialog's table from its row model.
		for( int row : dialog.table.getSelectedRows() )
			dialog.rowModel.removeRow( row );
	}
}
