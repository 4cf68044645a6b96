/*
 * A DefaultTreeModel over the given root node that also has the ComponentTreeSupport type and adds
 * no behaviour of its own.
 */
package com.garvodor;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model that implements {@link ComponentTreeSupport}.
 */
@SuppressWarnings("serial")
class ComponentTreeModel2
	extends DefaultTreeModel
	implements ComponentTreeSupport
{
	public ComponentTreeModel2(TreeNode root) {
		super(root);
	}
}
