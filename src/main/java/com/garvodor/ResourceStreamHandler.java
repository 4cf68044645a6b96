package com.garvodor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * URL stream handler that opens connections through a resource loader.
 */
class ResourceStreamHandler
	extends URLStreamHandler
{
	private final ArchiveEntrySource loader;

	ResourceStreamHandler( ArchiveEntrySource loader ) {
		this.loader = loader;
	}

	@Override
	protected URLConnection openConnection( URL u ) throws MalformedURLException {
		// Every URL opened through this handler gets a new connection bound to this loader.
		return new JarEntryURLConnection( loader, u );
	}
}
