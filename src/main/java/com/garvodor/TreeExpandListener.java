/*
 * Selection listener that scrolls the resource tree to a selected item.
 */
package com.garvodor;

import javax.swing.tree.TreePath;

/**
 * Scrolls a newly selected grid node of the resource tree into view, so that its items are shown.
 */
class TreeExpandListener
	implements ItemSelectionListener
{
	private final ClassTreePanel owner;

	TreeExpandListener( ClassTreePanel owner ) {
		this.owner = owner;
	}

	@Override
	public void valueChanged( ValueTreeNode<?> item, int index ) {
		// Acts only for a non-null item with a negative index; other notifications are ignored.
		if( item != null && index < 0 )
			owner.classTree.scrollPathToVisible( new TreePath( item.getPath() ) );
	}
}
