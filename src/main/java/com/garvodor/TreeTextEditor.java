package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A cell editor that uses the value from the default editor, and renames the node in the tree
 * instead.
 */
class TreeTextEditor extends DefaultCellEditor {

	final TreeNodeCellEditor owner;

	TreeTextEditor(TreeNodeCellEditor owner, JTextField cb) {
		super(cb);
		this.owner = owner;
	}

	/** Stops editing in the model rather than the tree. */
	@Override
	public boolean stopCellEditing() {
		String text = (String) this.getCellEditorValue();

		// Rename the node being edited.
		ComponentTreeModel3 model = (ComponentTreeModel3)owner.owner.tree.getModel();
		try {
			// A rejected name shows the message and returns false, which keeps the editor open.
			model.rename(owner.currentNode, text);
		} catch(IllegalArgumentException ex) {
			MessageDialog.showInformation(owner.owner.designer,
				Messages.get(9222), ex.getMessage());
			return false;
		}
		// Editing ends only after a successful rename.
		return super.stopCellEditing();
	}
}
