/*
 * Class finder for the JDK's run-time image: refresh sets the search path to java.home, and
 * readRoot reads the class names of that image through the jrt file system, with a cache file of
 * its own name. refresh must run before getSearchPath returns a path.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * Finds the classes of the JDK (its run-time image); the delegate of the class finders of all
 * projects.
 */
class LockObject
	extends ClasspathClassFinder
{
	private String[] searchPath;

	LockObject() {
		super( null );
	}

	/**
	 * The search path is the home folder of the JDK.
	 */
	@Override
	public void refresh() {
		searchPath = new String[] { System.getProperty( "java.home" ) };
	}

	@Override
	protected String[] getSearchPath() {
		return searchPath;
	}

	@Override
	protected String getCacheFileName() {
		return "classnamecache-jdk.dat";
	}

	@Override
	protected String getSourceName() {
		return "JDK";
	}

	/**
	 * Reads the classes of the modules of the run-time image; they change only with the image.
	 */
	@Override
	protected ClassEntry readRoot( String name, ClassEntry oldEntry, ItemReader reader, ClassChooserListener listener )
		throws IOException
	{
		File image = new File( name, "lib/modules" );
		if( oldEntry != null ) {
			SerializedItemGroup group = oldEntry.groups.get( "" );
			// The old entry is kept while lib/modules has the same modification time and length as
			// cached; any change to either rescans.
			if( group.timestamp == image.lastModified() && group.length == image.length() )
				return oldEntry;
		}

		if( listener != null )
			listener.showStatus( getSourceName() );
		ArrayList<BinaryEncodable> items = new ArrayList<>();
		// The jrt:/ file system exposes the image's modules as paths below /modules.
		Path modules = FileSystems.getFileSystem( URI.create( "jrt:/" ) ).getPath( "/modules" );
		Files.walkFileTree( modules, new FileScanVisitor( this, reader, reader.extensions, items ) );
		// The image's time and length are stored with the items for the next comparison.
		return archiveEntry( new File( name ), items, image.lastModified(), image.length() );
	}
}
