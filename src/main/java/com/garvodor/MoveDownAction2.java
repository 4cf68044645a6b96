/*
 * Moves the selected entries of the owner's list one place down in owner.items and keeps them
 * selected.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownAction2 extends AbstractAction {
	final FileIcons owner;

	MoveDownAction2(FileIcons owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.list.setValueIsAdjusting(true);
		int[] indices = owner.list.getSelectedIndices();
		int idx = ArrayUtils.findLastValidIndex(indices, owner.items.size());
		if(idx < 0) {
			owner.list.setValueIsAdjusting(false);
			return;
		}

		// items from last to first
		for(int i = idx; i >= 0; i--) {
			String iconSize = owner.items.remove(indices[i]);
			owner.items.add(indices[i]+1, iconSize);
		}

		// select items
		for(int i=0; i <= idx; i++)
			indices[i]++;
		owner.list.setSelectedIndices(indices);

		owner.list.setValueIsAdjusting(false);
	}
}
