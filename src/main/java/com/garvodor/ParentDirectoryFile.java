/*
 * A File with the same path as the wrapped file that also keeps a base directory, read through the
 * package field.
 */
package com.garvodor;

import java.io.File;

/**
 * A directory below a base directory; its parents keep the base directory
 * (see {@link ArchiveFileSystemView#getParentDirectory}).
 */
class ParentDirectoryFile
	extends File
{
	final File baseDirectory;

	ParentDirectoryFile( File file, File baseDirectory ) {
		super( file.getPath() );
		this.baseDirectory = baseDirectory;
	}
}
