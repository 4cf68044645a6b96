/*
 * Limits the open and save dialogs to directories and to files that FileNameUtil accepts, labelled
 * with the ".jfd" extension.
 */
package com.garvodor;

import java.io.File;

/**
 * File filter of the form files, for the open and save dialogs.
 */
class FormFileFilter
	extends ExtensionFileFilter
{
	@Override
	public String getExtension() {
		return ".jfd";
	}

	@Override
	public boolean accept( File f ) {
		// Directories always pass, so the dialog can still be used to move between folders.
		return f.isDirectory() || FileNameUtil.isSupportedFile( f.getName() );
	}

	@Override
	public String getDescription() {
		return "Form Files (*" + getExtension() + ")";
	}
}
