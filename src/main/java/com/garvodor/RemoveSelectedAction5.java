/*
 * Deletes the palette tree nodes selected in the owner's tree. Each node is removed from its
 * parent in the tree path, and model nodes are left in place.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Removes the selected tree nodes.
 */
class RemoveSelectedAction5
	extends BaseAction
{
	final PaletteTreePanel owner;

	public RemoveSelectedAction5(PaletteTreePanel owner) {
		super();
		this.owner = owner;

		PaletteMessages.addActions(this, 3328);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath[] paths = owner.tree.getSelectionPaths();
		if(paths == null)
			return;

		// The kind of parent depends on the node: an element's parent is a ComponentModel, and an
		// item's parent is a FormElement, so each cast follows the node's type.
		for(TreePath path : paths) {
			TreePath parentPath = path.getParentPath();
			Object o = path.getLastPathComponent();
			if(o instanceof ComponentModel)
				; // model nodes are not removed
			else if(o instanceof FormElement) {
				FormElement item = (FormElement) o;
				ComponentModel model = (ComponentModel) parentPath.getLastPathComponent();
				model.removeItem(item);
			} else if(o instanceof PaletteItem) {
				PaletteItem child = (PaletteItem) o;
				FormElement item = (FormElement) parentPath.getLastPathComponent();
				item.removeChild(child);
			}
		}
	}
}
