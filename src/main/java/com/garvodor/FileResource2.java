/*
 * Exposes one file as a resource of its owning loader, returning the file's URL and opening a new
 * stream on each getInputStream call.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class FileResource2
	extends AbstractResource
{
	final File file;
	final FileResourceLoader owner;

	FileResource2( FileResourceLoader owner, File file ) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	URL getUrl() {
		try {
			return file.toURI().toURL();
		} catch( MalformedURLException ex ) {
			// A file whose path cannot form a URL yields null instead of an exception.
			return null;
		}
	}

	@Override
	InputStream getInputStream()
		throws FileNotFoundException
	{
		return new FileInputStream( file );
	}
}
