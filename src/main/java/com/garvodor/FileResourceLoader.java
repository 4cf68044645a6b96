/*
 * Resolves resource paths against a base directory and records each looked-up file's modification
 * time and size, so isModified can report later changes. The first lookup of a file stores its
 * stamps and later lookups keep them; both methods lock the map.
 */
package com.garvodor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

//---- class FileResourceLoader ----------------------------------------------


/**
 * Class to read resources from file system.
 */
class FileResourceLoader
	extends ClassPathRootBase
{
	private final HashMap<File, long[]> fileStamps = new HashMap<File, long[]>();
	private final File baseDir;

	FileResourceLoader( File baseDir ) {
		super();
		this.baseDir = baseDir;
	}

	@Override
	AbstractResource findResource( String path ) {
		File file = new File( baseDir, path.replace( '/', File.separatorChar ) );

		synchronized( this.fileStamps ) {
			if( !this.fileStamps.containsKey( file ) ) {
				// A missing file is recorded too, with time 0 and size 0, so creating it later
				// makes isModified return true.
				long[] stamps = new long[2];

				// timestamp
				stamps[0] = file.lastModified();

				// filesize
				stamps[1] = ((stamps[0] != 0) ? file.length() : 0);

				this.fileStamps.put( file, stamps );
			}
		}

		if( !file.exists() )
			return null;

		return new FileResource2( this, file );
	}

	@Override
	boolean isModified() {
		synchronized( this.fileStamps ) {
			for( Map.Entry<File, long[]> e : this.fileStamps.entrySet() ) {
				File file = e.getKey();
				long[] stamps = e.getValue();

				if( file.lastModified() != stamps[0] ||
					file.length() != stamps[1] )
					return true;
			}
		}
		return false;
	}
}
