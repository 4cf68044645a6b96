/*
 * Keeps ints in an array that doubles when full, with size counting the used prefix. Reads and
 * writes check the index against size, not against capacity.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * A growable list of int values.
 */
public class IndexCollector
{
	private int[] values;
	private int size;

	public IndexCollector() {
		this( 10 );
	}

	public IndexCollector( int initialCapacity ) {
		// Capacity is at least 1, so doubling in insert always makes room, e.g. 1, then 2, then 4.
		values = new int[Math.max( initialCapacity, 1 )];
	}

	public int size() {
		return size;
	}

	public int get( int index ) {
		checkIndex( index );
		return values[index];
	}

	public void set( int index, int value ) {
		checkIndex( index );
		values[index] = value;
	}

	public void add( int value ) {
		insert( size, value );
	}

	public void insert( int index, int value ) {
		if( index < 0 || index > size )
			throw new IndexOutOfBoundsException( "index " + index + ", size " + size );
		if( size == values.length )
			values = Arrays.copyOf( values, size * 2 );
		// Shifts the size - index values from index one slot to the right; inserting at size moves
		// nothing.
		System.arraycopy( values, index, values, index + 1, size - index );
		values[index] = value;
		size++;
	}

	/**
	 * Removes count values, starting at index.
	 */
	public void removeRange( int index, int count ) {
		// A count of 0 is allowed and removes nothing. The tail after the range moves left over
		// it, e.g. removing 2 at index 1 from [5,6,7,8] leaves [5,8].
		if( index < 0 || count < 0 || index + count > size )
			throw new IndexOutOfBoundsException( "index " + index + ", count " + count + ", size " + size );
		System.arraycopy( values, index + count, values, index, size - index - count );
		size -= count;
	}

	public void clear() {
		// Only the size resets; the array keeps its capacity, and old values are overwritten by
		// later adds.
		size = 0;
	}

	public void sortIndices() {
		// Only the used part is sorted ascending, so stale values beyond size don't mix in.
		Arrays.sort( values, 0, size );
	}

	public int[] toArray() {
		// Returns a new array holding exactly size values.
		return Arrays.copyOf( values, size );
	}

	private void checkIndex( int index ) {
		if( index < 0 || index >= size )
			throw new IndexOutOfBoundsException( "index " + index + ", size " + size );
	}
}
