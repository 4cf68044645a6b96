/*
 * Removes the selected entries from the owner's template list, skipping built-in ones, drops their
 * values, and records their names in removedTemplates. It then reselects a row near the old lead
 * selection.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to remove the selected templates.
 *
 */
class RemoveSelectedAction4
	extends AbstractAction
{
	final CodeTemplatesPanel owner;

	RemoveSelectedAction4( CodeTemplatesPanel owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int selectedIndex = owner.templateList.getLeadSelectionIndex();
		ArrayListModel listModel = (ArrayListModel) owner.templateList.getModel();
		int[] selectedIndices = owner.templateList.getSelectedIndices();
		// Walks the selected indices from highest to lowest, so each removal does not shift the
		// entries still waiting to be removed.
		for( int i = selectedIndices.length - 1; i >= 0; i-- ) {
			String template = (String) listModel.get( selectedIndices[i] );
			if( owner.templateSource.isBuiltIn( template ) )
				continue; // cannot remove built-in templates

			listModel.remove( selectedIndices[i] );
			owner.templateValues.remove( template );

			// keep track of removed templates
			owner.removedTemplates.add( template );
		}
		// Clamps the old lead index to the shortened list, so the last remaining row is selected
		// when the lead was past the end.
		owner.templateList.setSelectedIndex( Math.min( selectedIndex, listModel.size() - 1 ) );
	}
}
