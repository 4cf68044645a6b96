/*
 * Looks up archive entries by path, giving their content as a stream and their uncompressed size.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives access to the entries of an archive by their paths.
 */
interface ArchiveEntrySource
{
	InputStream openEntryStream( String entryPath ) throws IOException;

	/**
	 * Returns the uncompressed size of the entry, or -1 if unknown.
	 */
	int getEntryLength( String entryPath );
}
