package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * Backend that provides access to a classpath root.
 */
class ClassPathRoot {
	private final File file;
	private final ClassPathRootBase root;

	/**
	 * An existing file is opened as a jar, an existing directory as a directory; anything else, or
	 * an unopenable jar, leaves root null and every lookup finds nothing.
	 */
	ClassPathRoot( File file ) {
		this.file = file;

		ClassPathRootBase r = null;
		try {
			if( file.isFile() )
				r = new JarClassPathRoot( file );
			else if( file.isDirectory() )
				r = new FileResourceLoader( file );
		} catch( IOException ex ) {
			// ignore
		}
		root = r;
	}

	AbstractResource findEntry( String name ) {
		return (root != null)
			? root.findResource( name )
			: null;
	}

	/**
	 * Without a backend, a file that now opens as a jar, or any existing directory, counts as
	 * modified.
	 */
	boolean isModified() {
		if( root != null )
			return root.isModified();

		// we have no root backend and consider files as modified if
		// they can now be opened as .jar/.zip file
		if( file.isFile() ) {
			try( JarFile jarFile = new JarFile( file ) ) {
				// only check whether the file can be opened
			} catch( IOException ex ) {
				// still not readable - consider as unmodified
				return false;
			}
			return true;
		}

		// directories are considered to be always modified
		if( file.isDirectory() )
			return true;

		// neither files nor directories - consider as unmodified
		return false;
	}

	File[] getDependencies() {
		return (root != null)
			? root.getDependencies()
			: null;
	}
}
