package com.garvodor;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds the nodes of the resource tree in the background (the guard is active meanwhile) and
 * then shows them in the tree: after a refresh with the expanded paths and the selection of the
 * old tree, else with the roots expanded.
 */
class TreeBuilder
	extends BackgroundTask<Object>
{
	private final ClassTreePanel owner;
	private final ChangeGuardHost changeGuard;
	private final DefaultMutableTreeNode root;
	private final boolean refresh;
	private final List<TreePath> expandedPaths;
	private final String oldSelPath;
	private final TreePath selectionPath;

	TreeBuilder( ClassTreePanel owner, ChangeGuardHost changeGuard, DefaultMutableTreeNode root, boolean refresh,
		List<TreePath> expandedPaths, String oldSelPath, TreePath selectionPath )
	{
		this.owner = owner;
		this.changeGuard = changeGuard;
		this.root = root;
		this.refresh = refresh;
		this.expandedPaths = expandedPaths;
		this.oldSelPath = oldSelPath;
		this.selectionPath = selectionPath;
	}

	@Override
	public Object compute() {
		changeGuard.guardActive = true;
		for( int i = 0; i < owner.items.length && !isCancelled(); i++ ) {
			// a new tree uses the indexes that were just scanned
			if( refresh )
				owner.indexes[i].scan();
			root.add( owner.buildSourceNode( owner.items[i], owner.indexes[i] ) );
		}
		return isCancelled() ? null : root;
	}

	@Override
	public void onStart() {
		owner.loader = null;
		changeGuard.guardActive = false;
		if( getValue() == null )
			return;

		owner.classTree.setRoot( root );
		if( refresh ) {
			owner.restoreExpanded( expandedPaths );
			if( oldSelPath != null )
				owner.selectInTree( oldSelPath );
			else if( selectionPath != null )
				owner.classTree.setSelectionPath( selectionPath );
		} else {
			for( int i = 0; i < root.getChildCount(); i++ )
				owner.classTree.expandPath( new TreePath( ((DefaultMutableTreeNode) root.getChildAt( i )).getPath() ) );
		}

		if( owner.pendingPath != null ) {
			owner.selectInTree( owner.pendingPath );
			owner.pendingPath = null;
		}
		owner.updateStatus();
	}
}
