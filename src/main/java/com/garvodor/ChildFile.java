/*
 * A File built from a parent directory and a relative path name.
 */
package com.garvodor;

import java.io.File;

public class ChildFile
	extends File
{
	public ChildFile( File parent, String pathName ) {
		super( parent, pathName );
	}
}
