/*
 * File subclass constructed from the path of an existing File.
 */
package com.garvodor;

import java.io.File;

/**
 * A root directory of a file system view, e.g. the resource directory of a project.
 */
class RootFile
	extends File
{
	RootFile( File file ) {
		super( file.getPath() );
	}
}
