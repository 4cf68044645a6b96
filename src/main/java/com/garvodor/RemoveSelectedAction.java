/*
 * Removes the selected items from the editor's list, then selects the old lead index clamped to
 * the new last item.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveSelectedAction
	extends AbstractAction
{
	final ListEditor listEditor;

	RemoveSelectedAction( ListEditor listEditor ) {
		this.listEditor = listEditor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int startIndex = listEditor.list.getLeadSelectionIndex();
		int[] selectedIndices = listEditor.list.getSelectedIndices();
		// Removing from the highest index down keeps lower indices valid.
		for( int i = selectedIndices.length-1; i >= 0; i-- )
			listEditor.items.remove( selectedIndices[i] );
		listEditor.list.setSelectedIndex( Math.min( startIndex, listEditor.items.size() - 1 ) );
	}
}
