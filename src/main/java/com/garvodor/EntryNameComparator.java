/*
 * Orders entry keys by looking each one up in the owner table's entries map and comparing the
 * entries' name strings.
 */
package com.garvodor;

import java.util.Comparator;

class EntryNameComparator
	implements Comparator
{
	final EntryTable owner;

	EntryNameComparator( EntryTable owner ) {
		this.owner = owner;
	}

	public int compareEntries( String name1, String name2 ) {
		ListEntry entry1 = (ListEntry) owner.entries.get( name1 );
		ListEntry entry2 = (ListEntry) owner.entries.get( name2 );
		return entry1.name.compareTo( entry2.name );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		// Both arguments must be String keys present in the map, or the cast or the name lookup
		// fails.
		return compareEntries( (String)o1, (String)o2 );
	}
}
