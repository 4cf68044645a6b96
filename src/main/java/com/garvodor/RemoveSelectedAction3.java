/*
 * Removes every selected entry from the owner's list model, then selects the old lead index,
 * clamped to the last remaining entry.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveSelectedAction3 extends AbstractAction {
	RemoveSelectedAction3(ListPanel listPanel) {
		owner = listPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int leadIndex = owner.list.getLeadSelectionIndex();
		int[] indices = owner.list.getSelectedIndices();
		// remove from the end so that the remaining indices stay valid
		for (int i = indices.length - 1; i >= 0; i--)
			owner.model.remove(indices[i]);
		// For example, with 5 items, lead index 4 and indices 3 and 4 removed, the size drops to 3
		// and index 2 is selected. If the list is now empty, -1 clears the selection.
		owner.list.setSelectedIndex(Math.min(leadIndex, owner.model.size() - 1));
	}
	final ListPanel owner;
}
