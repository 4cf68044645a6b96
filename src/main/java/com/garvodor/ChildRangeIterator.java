/*
 * Iterates a group's children by index from first to last, both included, reading each child from
 * the group only when next is called.
 */
package com.garvodor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the items of a group from index first to index last (both included).
 */
class ChildRangeIterator
	implements Iterator<ComponentRef>
{
	private final ComponentRef group;
	private final int last;
	private int index;

	ChildRangeIterator( ComponentRef group, int first, int last ) {
		this.group = group;
		this.index = first;
		this.last = last;
	}

	@Override
	public boolean hasNext() {
		// Stops at last or at the group's end, whichever comes first: first 2 and last 9 on a
		// group of 5 children yield children 2, 3 and 4; a first past last yields nothing.
		return index <= last && index < group.getChildCount();
	}

	@Override
	public ComponentRef next() {
		if( !hasNext() )
			throw new NoSuchElementException();
		return group.getChild( index++ );
	}
}
