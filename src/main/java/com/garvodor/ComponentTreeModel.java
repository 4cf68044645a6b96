package com.garvodor;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * TreeModel implementation that uses the component tree node instances directly.
 * Tree model listeners are not supported.
 */
class ComponentTreeModel
	implements TreeModel
{
	ComponentTreeNode2 root;

	ComponentTreeModel(ComponentTreeNode2 root) {
		this.root = root;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((ComponentTreeNode2)node).isLeaf();
	}

	@Override
	public int getChildCount(Object node) {
		return ((ComponentTreeNode2)node).getChildCount();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((ComponentTreeNode2)parent).getChild(index);
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Matches children by identity. Returns -1 for a null argument or for a child that is not
		// under this parent.
		if(parent == null || child == null)
			return -1;

		ComponentTreeNode2 parentNode = (ComponentTreeNode2) parent;
		for(int i = 0; i < parentNode.getChildCount(); i++) {
			if(parentNode.getChild(i) == child)
				return i;
		}
		return -1;
	}

	/**
	 * Edits from the tree are ignored.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) { 
		//no value change supported
	}

	/**
	 * Listeners are never stored, so views get no change events from this model and must be
	 * refreshed some other way.
	 */
	@Override
	public void addTreeModelListener(TreeModelListener l) {
		//leave out listeners
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		//leave out listeners
	}	
}
