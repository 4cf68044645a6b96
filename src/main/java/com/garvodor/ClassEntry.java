/*
 * Keeps one scanned root with its items grouped by folder. getResources flattens every group into
 * one array in map order on first call, under the object's lock, and then returns that cached
 * array.
 */
package com.garvodor;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A scanned root of a {@link FormElement2}: a folder, whose items are grouped by subfolder, or an
 * archive.
 */
class ClassEntry
{
	private final File file;
	final boolean archive;
	/**
	 * The items by folder ('/' separated, "" for the root); an archive has one group "".
	 */
	final LinkedHashMap<String, SerializedItemGroup> groups;
	private BinaryEncodable[] resources;

	ClassEntry( File file, boolean archive, LinkedHashMap<String, SerializedItemGroup> groups ) {
		this.file = file;
		this.archive = archive;
		this.groups = groups;
	}

	File getFile() {
		return file;
	}

	/**
	 * The items by folder; null for an archive.
	 */
	Map<String, SerializedItemGroup> getGroups() {
		// An archive's single group is hidden here, though getResources still reads it.
		return archive ? null : groups;
	}

	/**
	 * All items of the root.
	 */
	synchronized BinaryEncodable[] getResources() {
		// The first pass sums the sizes so the array is allocated once. The second copies each
		// group in order, e.g. groups of 2 and 3 items fill slots 0–1 and 2–4.
		if( resources == null ) {
			int count = 0;
			for( SerializedItemGroup group : groups.values() )
				count += group.items.length;
			resources = new BinaryEncodable[count];
			int i = 0;
			for( SerializedItemGroup group : groups.values() ) {
				System.arraycopy( group.items, 0, resources, i, group.items.length );
				i += group.items.length;
			}
		}
		return resources;
	}
}
