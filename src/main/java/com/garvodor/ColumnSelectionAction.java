/*
 * Toggles one layout-node mode for the selected form components, reading and writing it through
 * the owner's group helper. The check mark shows whether all selected nodes have the mode.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ColumnSelectionAction
	extends FormActionBase
{
	final GroupLayoutSupport owner;
	private final int		mode;

	ColumnSelectionAction(GroupLayoutSupport owner, FormContext2 context, FormComponent[] components, int mode) {
		super(1, context, components, null);
		this.owner = owner;
		this.mode = mode;
		Accelerators.applyStrings( this, (mode == 0) ? 6912 : 7168 );
	}

	@Override
	protected
	boolean isEnabledFor(FormComponent[] components) {
		// Enabled for any non-empty selection. A mixed selection shows as unchecked.
		boolean leaf = false;
		boolean on = false;

		if(components.length > 0) {
			leaf = true;
			boolean trues = false;
			boolean falses = false;

			for(FormComponent f : components) {
				LayoutNode node = owner.groupHelper.groupTree.getNode(f.getName());
				if(owner.groupHelper.groupEditor.hasMode(node, mode)) {
					trues = true;
				} else {
					falses = true;
				}
			}
			on = (trues && !falses);
		}
		this.setSelected(on);

		return leaf;
	}

	@Override
	protected
	void performAction(ActionEvent e,FormComponent[] components) {
		// Unchecked means the mode is mixed or all off, so every node is switched on. Nodes that
		// already match are skipped.
		boolean on = !this.isSelected();

		for(FormComponent f : components) {
			LayoutNode node = owner.groupHelper.groupTree.getNode(f.getName());

			if(owner.groupHelper.groupEditor.hasMode(node, mode) != on) {
				owner.groupHelper.groupEditor.setMode(node, mode, on);
			}
		}
		owner.syncContainer();
	}
}
