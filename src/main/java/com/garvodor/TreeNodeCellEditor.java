/*
 * Tree cell editor that edits nodes in a text field. The text field gets focus, starts on a single
 * click and selects all its text. Before editing, it runs the renderer for the node and records
 * the node in `currentNode`. It then hands the default editor the model's editing value for that
 * node, not the node itself.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;

class TreeNodeCellEditor
    extends DefaultTreeCellEditor
{
	final TreeEditorHost owner;
	TreeNode currentNode;

	public TreeNodeCellEditor(TreeEditorHost owner, JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
		this.owner = owner;
	}

	@Override
	protected TreeCellEditor createTreeCellEditor() {
		Border border = UIManager.getBorder("Tree.editorBorder");
		DefaultCellEditor editor = new TreeTextEditor(this, new DefaultTreeCellEditor.DefaultTextField(border));
		editor.getComponent().setFocusable(true); // make text field focusable
		editor.setClickCountToStart(1);
		return editor;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
		boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, false);
		currentNode = (TreeNode) value;
		// Requires the tree's model to be a `ComponentTreeModel3`; any other model makes this cast
		// throw.
		Component c = super.getTreeCellEditorComponent(tree, ((ComponentTreeModel3) tree.getModel()).getEditingValue(currentNode), isSelected, expanded, leaf, row);

		// automatically select all text
		Component ec = ((DefaultCellEditor)realEditor).getComponent();
		if(ec instanceof JTextComponent)
			 ((JTextComponent)ec).selectAll();

		return c;
	}
}
