package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class ComponentTree
	extends ScaledTree
	implements TreeSelectionListener
{
	final ContextBase owner;

	ComponentTree(ContextBase owner, TreeModel model)
	{
		super(model);
		this.owner = owner;
		setRowHeight(0); // variable row height
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		ComponentTreeCellRenderer renderer = new ComponentTreeCellRenderer();
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		renderer.setLeafIcon(null);
		setCellRenderer(renderer);
		addTreeSelectionListener(this);
	}

	@Override
	public void setUI(TreeUI ui) {
		// The argument is ignored, so every look-and-feel change still installs ComponentTreeUI.
		super.setUI(new ComponentTreeUI());
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Every node in the model must be a ComponentTreeNode2, or this cast fails.
		return ((ComponentTreeNode2)value).getClassName();
	}

	public ComponentTreeNode2 getSelectedValue()
	{
		// Reads the selection from owner.tree rather than from this tree.
		TreePath path = owner.tree.getSelectionPath();
		if (path == null)
			return null;
		else
			return (ComponentTreeNode2)path.getLastPathComponent();
	}

	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// in edit state of property table -> tree selection is not allowed
		if (owner.getEditState().isModified())
		{
			MessageDialog.showInformation(this, PreferencesMessages.getString(256),
					PreferencesMessages.getString(257));

			// undo the selection by the user
			removeTreeSelectionListener(this);
			owner.tree.setSelectionPath(e.getOldLeadSelectionPath());
			addTreeSelectionListener(this);
			return;
		}

		// check whether node can be selected
		TreePath newPath = e.getNewLeadSelectionPath();
		if (newPath != null && !owner.canSelect((ComponentTreeNode2)newPath.getLastPathComponent()))
		{
			TreePath oldPath = e.getOldLeadSelectionPath();

			// detect possible new selection
			if (!(EventQueue.getCurrentEvent() instanceof MouseEvent))
			{
				// change selection in direction as initiated by user
				// (e.g. when user pressed cursor up, continue searching upwards)
				int oldRow = (oldPath != null) ? getRowForPath(oldPath) : -1;
				int newRow = getRowForPath(newPath);
				int step = (newRow > oldRow) ? 1 : -1;
				int n = getRowCount();

				newPath = findSelectable(newRow + step, n, step);
				if (newPath == null) {
					// Nothing selectable that way: search the other way from the other side of
					// newRow, then fall back to the old path. E.g. newRow 5, step 1 tries rows 6
					// to n-1, then 4 down to 0.
					newPath = findSelectable(newRow - step, n, -step);
					if (newPath == null)
						newPath = oldPath;
				}
			} else
				newPath = oldPath;

			// undo the selection by the user
			// or update selection if new selection has been detected
			removeTreeSelectionListener(this);
			owner.tree.setSelectionPath(newPath);
			addTreeSelectionListener(this);
		}

		// must be notified after possible selection change above
		owner.updateState();
	}

	private TreePath findSelectable(int row, int n, int step)
	{
		// Stops at either end of the visible rows; returns null if row starts outside 0 to n-1 or
		// no row can be selected.
		for (; row >= 0 && row < n; row += step)
		{
			TreePath path = getPathForRow(row);
			if (owner.canSelect((ComponentTreeNode2)path.getLastPathComponent()))
				return path;
		}
		return null;
	}
}
