package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewEntryAction
	extends AbstractAction
{
	final FormEditor editor;

	NewEntryAction( FormEditor editor ) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		KeyDialog dialog = new KeyDialog( editor, editor.properties );
		// Any result other than 0 leaves the key list and selection unchanged.
		if( dialog.showDialog() != 0 )
			return;

		String entryKey = dialog.getKey();

		editor.keyList.addKey( entryKey );
		editor.selectKey( entryKey );
	}
}
