/*
 * Wraps a file as a distinct File subtype with the same path.
 */
package com.garvodor;

import java.io.File;

public class CopiedFile
	extends File
{
	public CopiedFile( File file ) {
		super( file.getPath() );
	}
}
