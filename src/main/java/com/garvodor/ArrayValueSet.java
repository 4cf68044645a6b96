/*
 * Set that keeps its values in insertion order. Duplicates are rejected by a linear equals scan,
 * so each add costs time in proportion to the size. AbstractSet builds contains, remove and
 * equality on top of the list iterator.
 */
package com.garvodor;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A small set kept in a list, in the order the values were added.
 */
class ArrayValueSet
	extends AbstractSet<Object>
{
	private final ArrayList<Object> values = new ArrayList<>();

	ArrayValueSet() {
	}

	ArrayValueSet( Collection<?> values ) {
		addAll( values );
	}

	@Override
	public boolean add( Object value ) {
		if( values.contains( value ) )
			return false;
		return values.add( value );
	}

	@Override
	public Iterator<Object> iterator() {
		return values.iterator();
	}

	@Override
	public int size() {
		return values.size();
	}
}
