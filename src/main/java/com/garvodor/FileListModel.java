package com.garvodor;

import java.io.File;
import java.util.Arrays;

/**
 * Action list built from a {@link RecentList} of file paths.
 *
 * @see RecentList
 */
public abstract class FileListModel
	extends ActionList
{
	/**
	 * Holds paths as strings; they are converted to File objects on each refresh.
	 */
	private final RecentList<String> items;
	private File selectedFile;

	protected FileListModel( RecentList<String> items ) {
		setInline( true );

		this.items = items;

		// listen for changes in recent list
		items.addChangeListener( e -> update() );
	}

	protected abstract void onFileSelected( File file );

	public File getSelectedFile() {
		return selectedFile;
	}

	public void setSelectedFile( File selectedFile ) {
		// Refreshes the actions so each action's selected flag follows the new file.
		this.selectedFile = selectedFile;
		update();
	}

	@Override
	protected void refreshActions() {
		Object[] paths = items.toObjectArray();
		File[] files = new File[paths.length];
		for( int i = 0; i < paths.length; i++ )
			files[i] = new File( (String) paths[i] );

		// sort list (by file name, then by parent path)
		Arrays.sort( files, (f1,f2) -> {
			// Files are ordered by name, ignoring case, and then by parent path, also ignoring
			// case.
			int comp = f1.getName().compareToIgnoreCase( f2.getName() );
			return (comp != 0) ? comp : f1.getParent().compareToIgnoreCase( f2.getParent() );
		} );

		// Actions are rebuilt only when the count, the order or the selection differs, so an
		// unchanged list keeps its existing actions.
		boolean modified = false;
		if( files.length == getActionCount() ) {
			for( int i = 0; i < files.length; i++ ) {
				// This cast assumes every action in the list is a RecentFileItem.
				RecentFileItem act = (RecentFileItem) getAction( i );
				if( !files[i].equals( act.file ) ||
					files[i].equals( selectedFile ) != act.selected )
				{
					modified = true;
					break;
				}
			}
		} else
			modified = true;

		if( modified ) {
			removeAllActions();
			for( int i = 0; i < files.length; i++ )
				addAction( new RecentFileItem( this, files[i], i, files[i].equals( selectedFile ) ) );
		}
	}
}
