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
		// Removes each row selected in the dialog's table from its row model, the last first so
		// that the indexes of the others stay valid.
		int[] rows = dialog.table.getSelectedRows();
		for( int i = rows.length - 1; i >= 0; i-- )
			dialog.rowModel.removeRow( rows[i] );
	}
}
