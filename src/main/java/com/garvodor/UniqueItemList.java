/*
 * Collects Attribute chains into a growable array, keeping only the first attribute seen for each
 * type.
 */
package com.garvodor;

final class UniqueItemList {
	private static final int INITIAL_CAPACITY = 6;
	private Attribute[] items = new Attribute[INITIAL_CAPACITY];
	private int count;

	void addUnique( Attribute item ) {
		// Follows the next links from item, so one call can add several attributes; duplicates
		// within the same chain are also skipped, because contains sees the ones already appended.
		for( Attribute current = item; current != null; current = current.next ) {
			if( !contains( current ) ) {
				append( current );
			}
		}
	}

	Attribute[] toArray() {
		Attribute[] result = new Attribute[count];
		System.arraycopy( items, 0, result, 0, count );
		return result;
	}

	private boolean contains( Attribute item ) {
		for( int i = 0; i < count; i++ ) {
			if( items[i].type.equals( item.type ) )
				return true;
		}
		return false;
	}

	private void append( Attribute item ) {
		if( count >= items.length ) {
			// Grows in steps of INITIAL_CAPACITY, giving 6, 12, then 18 slots.
			Attribute[] grown = new Attribute[items.length + INITIAL_CAPACITY];
			System.arraycopy( items, 0, grown, 0, count );
			items = grown;
		}
		items[count++] = item;
	}
}
