/*
 * Renames the selected list entry: a dialog edits its key, and a newly created entry replaces the
 * old one.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action to rename the selected list entry.
 */
class RenameAction extends AbstractAction
{
    final ListEditor editor;

    RenameAction(ListEditor editor) {
	super( );
	this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        ListEntry selected = (ListEntry) editor.list.getSelectedValue();
	ExcludedPropertyPanel dialog = new ExcludedPropertyPanel( editor);
	dialog.setTitle( Strings.get(1537));
	dialog.setExcludedKey( (String) selected.value);
	// Cancelling leaves the list unchanged.
	if (dialog.showDialog() != JOptionPane.OK_OPTION)
	    return;

	// The old entry is removed and the new one appended, so the renamed entry moves to the end.
	editor.listModel.removeElement( selected);

	String newName = dialog.getExcludedKey();
	ListEntry renamed = editor.createEntry( newName);
	editor.listModel.addElement( renamed);
	editor.list.setSelectedValue( renamed, true);
    }
}
