/*
 * A subclass reads one kind of item in one of two ways: from a file below a root through read, or
 * back from a stream of cached items through readItem. The extensions select the files to read.
 * isExcluded and isIgnored keep every file by default, and subclasses override them to drop files
 * by name or by the collecting element.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;

/**
 * Reads the items of one kind (classes, forms or resources) that a {@link FormElement2} collects
 * from the files of its roots, or from its cache file.
 */
abstract class ItemReader
{
	/**
	 * Files with these extensions are read; null reads all files.
	 */
	final String[] extensions;

	ItemReader( String... extensions ) {
		this.extensions = extensions;
	}

	/**
	 * Whether the file with the given '/' separated path is left out by its name.
	 */
	boolean isExcluded( String path ) {
		// By default no file is left out by its name.
		return false;
	}

	/**
	 * Whether the collection leaves out the file with the given path.
	 */
	boolean isIgnored( String path, FormElement2 context ) {
		// By default nothing is ignored, whatever the context.
		return false;
	}

	/**
	 * Reads the item of the file with the given '/' separated path below its root.
	 */
	abstract BinaryEncodable read( String path, Path file ) throws IOException;

	/**
	 * Reads an item that {@link BinaryEncodable#writeBody} wrote.
	 */
	abstract BinaryEncodable readItem( ObjectInputStream in ) throws IOException, ClassNotFoundException;
}
