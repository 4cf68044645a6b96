/*
 * Asks for a new key in a dialog. Unless the dialog returns a nonzero result, it adds the key to
 * the editor's locale model and selects it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewEntryAction
	extends AbstractAction
{
	final LocalizeDialog editor;

	NewEntryAction( LocalizeDialog editor ) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		KeyDialog dialog = new KeyDialog( editor, editor.localeModel );
		if( dialog.showDialog() != 0 )
			return;

		String entryKey = dialog.getKey();

		editor.localeModel.addKey( entryKey );
		editor.selectKey( entryKey );
	}
}
