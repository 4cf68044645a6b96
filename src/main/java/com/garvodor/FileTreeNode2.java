/*
 * Tree root node whose children are the given root files, or the file system view's roots when
 * none were given. It loads them once on first demand and passes refresh on to each loaded child.
 */
package com.garvodor;

import java.io.File;

class FileTreeNode2
	extends FileTreeNode
{
	FileTreeNode2( FileTreeContext context, File[] roots ) {
		super( context, null, true);

		owner = context;
		files = roots;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	protected void loadChildren() {
		// load children only once
		if( childrenLoaded )
			return;
		childrenLoaded = true;

		// add roots
		if( files == null )
			files = owner.fileSystemView.getRoots();
		// Passes a copy, so the stored array is not shared with addChildren.
		addChildren( files.clone(), true);
	}

	@Override
	void refresh( boolean once ) {
		if( !childrenLoaded )
			return;

		for( int i = 0, size = getChildCount(); i < size; i++ )
			((FileTreeNode)getChildAt( i )).refresh( once );
	}

	private File[] files;


	final FileTreeContext owner;
}
