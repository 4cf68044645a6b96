/*
 * Swing list model over an ArrayList that fires an added or removed event for each change. With a
 * comparator, sorted order is kept by sorting at construction and by binary-search insertion.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractListModel;

/**
 * A list model backed by an array list. With a comparator, it keeps its elements in that order.
 */
public class ArrayListModel<E>
	extends AbstractListModel<E>
{
	private final ArrayList<E> elements;
	private final Comparator<? super E> comparator;

	public ArrayListModel( Comparator<? super E> comparator ) {
		elements = new ArrayList<>();
		this.comparator = comparator;
	}

	public ArrayListModel( E[] elements ) {
		this( elements, null );
	}

	public ArrayListModel( E[] elements, Comparator<? super E> comparator ) {
		// The array is copied into a new list, so sorting never reorders the caller's array.
		this.elements = new ArrayList<>( Arrays.asList( elements ) );
		this.comparator = comparator;
		if( comparator != null )
			this.elements.sort( comparator );
	}

	@Override
	public int getSize() {
		return elements.size();
	}

	@Override
	public E getElementAt( int index ) {
		return elements.get( index );
	}

	public int size() {
		return elements.size();
	}

	public E get( int index ) {
		return elements.get( index );
	}

	public boolean contains( Object element ) {
		return elements.contains( element );
	}

	public void ensureCapacity( int capacity ) {
		elements.ensureCapacity( capacity );
	}

	/**
	 * Appends the element, or inserts it at its place in the comparator's order.
	 */
	public void addElement( E element ) {
		int index = elements.size();
		if( comparator != null ) {
			// Relies on the list already being sorted by the comparator. Among equal elements,
			// where the new one goes is unspecified.
			index = Collections.binarySearch( elements, element, comparator );
			if( index < 0 )
				index = -index - 1;
		}
		elements.add( index, element );
		fireIntervalAdded( this, index, index );
	}

	/**
	 * Removing an element keeps a sorted list sorted, so no reordering is needed.
	 */
	public E remove( int index ) {
		E element = elements.remove( index );
		fireIntervalRemoved( this, index, index );
		return element;
	}
}
