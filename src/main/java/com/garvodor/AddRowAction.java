/*
 * Adds a client property definition: it opens the dialog with the panel's current items, then adds
 * the confirmed entry to the panel's model and selects the row it went to.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that adds a client property definition, entered in the client property dialog, and
 * selects its row.
 */
class AddRowAction
	extends AbstractAction
{
	final ClientPropertiesPanel owner;

	AddRowAction( ClientPropertiesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ClientPropertyDialog dlg = new ClientPropertyDialog( owner, owner.model.getItems() );
		dlg.setTitle( Messages2.lookup( 1280 ) );
		// Any dialog result other than 0 returns early, so the model stays unchanged.
		if( dlg.showDialog() != 0 )
			return;

		// addItem returns the row where the new item landed, so the selection follows the item.
		int row = owner.model.addItem( dlg.collectData() );
		owner.table.setRowSelectionInterval( row, row );
	}
}
