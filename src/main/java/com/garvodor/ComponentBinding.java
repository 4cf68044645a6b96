/*
 * Holds one class path resource as either a URL or a file; each constructor sets one field and
 * leaves the other null.
 */
package com.garvodor;

import java.io.File;
import java.net.URL;

/**
 * A resource in a class path root: an entry of a JAR, addressed by its URL, or a file of a
 * class folder.
 */
class ComponentBinding
{
	final URL url;
	final File file;

	ComponentBinding( URL url ) {
		this.url = url;
		this.file = null;
	}

	ComponentBinding( String path ) {
		this.url = null;
		this.file = new File( path );
	}
}
