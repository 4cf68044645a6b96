package com.garvodor;

import java.io.File;

/**
 * Implements action to reopen recent files.
 */
public class RecentFileAction
	extends FileListModel
{
	private final FormDesigner designer;

	/**
	 * Create action to reopen recent files.
	 */
	public RecentFileAction( FormDesigner designer, RecentList<String> files ) {
		super( files );
		this.designer = designer;
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_REOPEN_FORM );
	}

	@Override
	protected void onFileSelected( File file ) {
		designer.openFile( file, true );
	}
}
