package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Accesses an entry in an archive.
 *
 * Accepts URLs with format:  <url>!/<entry>
 */
class JarEntryURLConnection
	extends URLConnection
{
	private final ArchiveEntrySource archive;
	private final String entryPath;

	private String contentType;

	protected JarEntryURLConnection(ArchiveEntrySource archive, URL url) throws MalformedURLException {
		super(url);
		this.archive = archive;

		// Get the entry part of the URL which starts after "!/".
		final String str = url.getFile();
		// Splits at the first "!/". E.g. "/a.jar!/b/c.txt" gives entry "b/c.txt". Any later "!/"
		// stays part of the entry.
		int k = str.indexOf( "!/" );
		if( k < 0 )
			throw new MalformedURLException( "no !/ found in url spec:" + str );
		entryPath = str.substring( k + 2 );
	}

	@Override
	public void connect() {
		// There are no socket connections for accessing entries.
		connected = true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return archive.openEntryStream( entryPath );
	}

	@Override
	public int getContentLength() {
		return archive.getEntryLength( entryPath );
	}

	@Override
	public String getContentType() {
		// Computed once and cached. Never null: the order is sniffing the data, then the entry
		// name, then "content/unknown".
		if( contentType == null ) {
			// get content type from data
			try( InputStream is = archive.openEntryStream( entryPath ) ) {
				// guessContentTypeFromStream needs mark support, hence the BufferedInputStream.
				// Read errors fall through to the name-based guess.
				contentType = guessContentTypeFromStream( new BufferedInputStream( is ) );
			} catch( IOException ex ) {
				// ignore
			}

			// guess content type from entry name
			if( contentType == null )
				contentType = guessContentTypeFromName( entryPath );

			// fall back to "content/unknown"
			if( contentType == null )
				contentType = "content/unknown";
		}
		return contentType;
	}
}
