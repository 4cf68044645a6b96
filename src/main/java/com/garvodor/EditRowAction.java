package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that edits the selected row.
  */
class EditRowAction extends AbstractAction
{
	final ClientPropertiesPanel	owner;

	EditRowAction(ClientPropertiesPanel p)
	{
		owner = p;
	}
	/**
	 * Edits the selected row with the client property dialog
	 * and stores the result in the table model.
	 * @see ClientPropertyDialog
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		int row = owner.table.getSelectedRow();
		// Without a selected row, getSelectedRow returns -1 and nothing happens.
		if (row < 0)
			return;

		ClientPropertyDialog dlg = new ClientPropertyDialog(owner, owner.model.getItems());
		dlg.setTitle(Messages2.lookup(1281));
		dlg.applyData(owner.model.getItem(row));
		// The row index is read before the dialog, and the result is written back to that index
		// only on result 0.
		if(dlg.showDialog() != 0)
			return;

		owner.model.setItem(row, dlg.collectData());
	}
}
