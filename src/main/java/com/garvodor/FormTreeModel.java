/*
 * Adapts a ComponentModel to a Swing tree model. The model's items form the first level, each
 * FormElement's children form the second, and PaletteItem or unknown nodes are leaves. It
 * registers itself on the root model and turns each change event into the matching tree
 * notification. Names edited in the tree are written back to the node.
 */
package com.garvodor;

import javax.swing.tree.TreePath;

class FormTreeModel extends EventTreeModel
		implements ModelListener {
	final ComponentModel root;
	boolean dispatching;

	FormTreeModel(ComponentModel root) {
		this.root = root;
		// Registering in the constructor means every change to the root model reaches the tree
		// listeners for as long as the root holds this listener.
		root.addModelListener(this);
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public boolean isLeaf(Object node) {
		// Nodes of unknown type report zero children, so they are always leaves.
		return getChildCount(node) == 0;
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent instanceof ComponentModel)
			return ((ComponentModel) parent).getItemCount();
		else if (parent instanceof FormElement)
			return ((FormElement) parent).getChildCount();
		else
			return 0;
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent instanceof ComponentModel)
			return ((ComponentModel) parent).getItem(index);
		else if (parent instanceof FormElement)
			return ((FormElement) parent).getChild(index);
		else
			return null;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null)
			return -1;

		// The child is cast to FormElement under the model and to PaletteItem under an element, so
		// a child of another type throws ClassCastException.
		if (parent instanceof ComponentModel)
			return ((ComponentModel) parent).indexOfItem((FormElement) child);
		else if (parent instanceof FormElement)
			return ((FormElement) parent).indexOfChild((PaletteItem) child);
		else
			return -1;
	}

	Object getNodeName(Object node) {
		if (node instanceof ComponentModel)
			return ((ComponentModel) node).getName();
		else if (node instanceof FormElement)
			return ((FormElement) node).getName();
		else if (node instanceof PaletteItem)
			return ((PaletteItem) node).getName();
		else
			return null;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		// set name
		String name = (String) newValue;
		// Assumes the editor delivers a String. An empty name is ignored and leaves the old name
		// in place.
		if (name.length() == 0)
			return; // don't allow empty name

		Object node = path.getLastPathComponent();
		if (node instanceof ComponentModel)
			((ComponentModel) node).setName(name);
		if (node instanceof FormElement)
			((FormElement) node).setName(name);
		if (node instanceof PaletteItem)
			((PaletteItem) node).setName(name);
	}

	//---- class FormModelListener ----------------------------------------------

	@Override
	public void modelChanged(PaletteChangeEvent e) {
		dispatching = true;

		// Type 0 marks the root as changed, with null indices. Types 1 to 3 insert, remove or
		// change an item directly under the root. Types 4 to 6 do the same for a child under
		// e.getItem(), so the path is root plus that item.
		switch (e.getType()) {
			case 0:
				fireNodesChanged(new Object[]{root}, null);
				break;

			case 1:
				fireNodesInserted(new Object[]{root}, new int[]{e.getIndex()});
				break;

			case 2:
				// Removal passes the removed object itself, because it can no longer be looked up
				// in the model.
				fireNodesRemoved(new Object[]{root}, new int[]{e.getIndex()}, new Object[]{e.getItem()});
				break;

			case 3:
				fireNodesChanged(new Object[]{root}, new int[]{e.getIndex()});
				break;

			case 4:
				fireNodesInserted(new Object[]{root, e.getItem()}, new int[]{e.getIndex()});
				break;

			case 5:
				fireNodesRemoved(new Object[]{root, e.getItem()}, new int[]{e.getIndex()}, new Object[]{e.getChild()});
				break;

			case 6:
				fireNodesChanged(new Object[]{root, e.getItem()}, new int[]{e.getIndex()});
				break;
		}
	}
}
