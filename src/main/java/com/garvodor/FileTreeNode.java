package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A FileTreeNode's children may be files and/or directories. It handles
 * hidden files. Its children are loaded when first asked for.
 */
class FileTreeNode
	extends DefaultMutableTreeNode
{
	private final boolean directory;
	protected boolean childrenLoaded;
	final FileTreeContext owner;

	FileTreeNode( FileTreeContext owner, File file, boolean isFileSystemRoot) {
		super(file);

		this.owner = owner;
		// Callers pass true for traversable children, which refresh and insertChild treat as
		// directories.
		this.directory = isFileSystemRoot;
	}

	File getFile() {
		return (File) getUserObject();
	}

	@Override
	public boolean isLeaf() {
		// Checked on the file system each time, independent of whether children are loaded.
		return !owner.fileSystemView.isTraversable(getFile());
	}

	@Override
	public int getChildCount() {
		// Children load on first use, before the count is read.
		loadChildren();
		return super.getChildCount();
	}

	/** Returns the child node for the given file. */
	FileTreeNode findChild(File file) {
		int childrenCount = getChildCount();
		for(int i = 0; i < childrenCount; i++) {
			FileTreeNode child = (FileTreeNode) getChildAt(i);
			if(file.equals(child.getFile()))
				return child;
		}
		return null;
	}

	/** Loads children lazily - only when first needed. */
	protected void loadChildren() {
		if(childrenLoaded)
			return;

		// Set before adding because add() calls getChildCount(), which would otherwise re-enter
		// this method.
		childrenLoaded = true;
		ArrayList<File> directories = new ArrayList<>();
		ArrayList<File> files = new ArrayList<>();

		collectChildFiles( directories, files );

		// Directories come first, each group sorted.
		if(directories.size() > 0)
			addChildren( directories.toArray( new File[directories.size()] ), true );
		if(files.size() > 0)
			addChildren( files.toArray( new File[files.size()] ), false );
	}

	/** Get children (may be directories or files) */
	private void collectChildFiles( ArrayList<File> directories, ArrayList<File> files ) {
		File file = getFile();
		if( !owner.fileSystemView.isTraversable( file ) )
			return;

		File[] childFiles;
		try {
			// Hidden files are filtered out unless showHidden is set.
			childFiles = owner.fileSystemView.getFiles( file, !owner.showHidden );
		} catch( InternalError ex ) {
			// ignore errors while listing files
			return;
		}
		// A null listing is treated as empty.
		if( childFiles == null )
			return;

		for( File childFile : childFiles ) {
			// Accepted directories are always shown. Other files need an accepting filter or,
			// without a filter, the extension.
			if( owner.fileFilter == null || owner.fileFilter.accept( childFile ) ) {
				if( owner.fileSystemView.isTraversable( childFile ) )
					directories.add( childFile );
				else if( owner.fileFilter != null ||
						(owner.extension != null && childFile.getName().endsWith( owner.extension )) )
				{
					// with a filter, show all accepted files;
					// otherwise only files with the extension
					files.add( childFile );
				}
			}
		}
	}

	// This should only be called with a node on which loadChildren has been called.
	void refresh( boolean recursive ) {
		// Nodes that never loaded are skipped; they read the current listing when first asked.
		if( !childrenLoaded )
			return;

		DefaultTreeModel model = (DefaultTreeModel) owner.tree.getModel();

		// get new children
		ArrayList<File> directories = new ArrayList<>();
		ArrayList<File> files = new ArrayList<>();
		collectChildFiles( directories, files );

		// remove/refresh existing children
		int childCount = getChildCount();
		ArrayList<FileTreeNode> removedNodes = new ArrayList<>();
		IndexCollector removedIndices = new IndexCollector();
		for( int i = 0; i < childCount; i++ ) {
			FileTreeNode child = (FileTreeNode) getChildAt( i );
			File file = child.getFile();

			boolean remove = false;
			if( child.directory ) {
				// Matched entries leave the lists, so only new files remain after the loop.
				int index = directories.indexOf( file );
				if( index >= 0 ) {
					directories.remove( index );

					if( recursive )
						child.refresh( recursive );
				} else
					remove = true;
			} else {
				int index = files.indexOf( file );
				if( index >= 0 )
					files.remove( index );
				else
					remove = true;
			}

			if( remove ) {
				removedNodes.add( child );
				removedIndices.add( i );
			}
		}
		if( !removedNodes.isEmpty() ) {
			// remove nodes bottom up
			int[] removedIndicesArray = removedIndices.toArray();
			// Removing from the highest index down keeps the remaining indices valid.
			for( int i = removedIndicesArray.length-1; i >= 0; i-- )
				remove( removedIndicesArray[i] );

			// notify
			model.nodesWereRemoved( this, removedIndicesArray, removedNodes.toArray() );
		}

		// add new nodes
		if( directories.size() > 0 ) {
			File[] files2 = directories.toArray( new File[directories.size()] );
			// insertChildren returns ascending indices, as the notification requires.
			model.nodesWereInserted( this, insertChildren( files2, true ) );
		}
		if( files.size() > 0 ) {
			File[] files2 = files.toArray( new File[files.size()] );
			model.nodesWereInserted( this, insertChildren( files2, false ) );
		}
	}

	/** Adds nodes for all the given files to the end of this nodes list of children. */
	protected void addChildren(File[] files, boolean isFileSystemRoot) {
		// sort files
		Arrays.sort( files );

		for(File f : files)
			add(new FileTreeNode( owner, f, isFileSystemRoot));
	}

	/** Adds nodes in alphabetical order. */
	protected int[] insertChildren( File[] files, boolean isFileSystemRoot ) {
		// sort files
		Arrays.sort( files );

		IndexCollector indices = new IndexCollector( files.length );
		for( File f : files )
			indices.add( insertChild( f, isFileSystemRoot ) );
		// Indices are sorted so that listeners receive them in ascending order.
		indices.sortIndices();
		return indices.toArray();
	}

	private int insertChild( File file, boolean isFileSystemRoot ) {
		FileTreeNode newNode = new FileTreeNode( owner, file, isFileSystemRoot );

		// insert alphabetically sorted
		int childCount = getChildCount();
		int index = childCount;
		for( int i = 0; i < childCount; i++ ) {
			FileTreeNode existingNode = (FileTreeNode) getChildAt( i );
			// New files are never placed among directories. A new directory goes before the first
			// file node or before the first larger directory.
			if( !isFileSystemRoot && existingNode.directory )
				continue;

			File existingFile = existingNode.getFile();
			if( (isFileSystemRoot && !existingNode.directory) ||
				file.compareTo( existingFile ) < 0 )
			{
				index = i;
				break;
			}
		}

		insert( newNode, index );
		return index;
	}

	@Override
	public boolean equals( Object o ) {
		File file = getFile();
		// Equality and hashCode both follow the held File.
		return (file != null)
			? file.equals( ((FileTreeNode)o).getFile() )
			: super.equals( o );
	}

	@Override
	public int hashCode() {
		File file = getFile();
		return (file != null)
			? file.hashCode()
			: super.hashCode();
	}
}
