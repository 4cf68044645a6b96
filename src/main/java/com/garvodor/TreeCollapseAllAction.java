package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that collapses all rows of the tree except the first.
 */
class TreeCollapseAllAction extends BaseAction {
	/** The panel that holds the tree. */
	final TreeEditorHost owner;

	/** Creates an action for the specified panel. */
	TreeCollapseAllAction(TreeEditorHost owner) {
		super();
		this.owner = owner;
		Messages.initAction(this, 4352);
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Walks from the bottom up, so collapsing a row never shifts the indices still to visit.
		// Row 0 stays expanded.
		for (int i = owner.tree.getRowCount() - 1; i >= 1; --i)
			owner.tree.collapseRow(i);
	}
}
