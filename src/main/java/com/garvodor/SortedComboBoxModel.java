/*
 * Combo box model that sorts a copy of the given items once, when it is built. Items added later
 * are not sorted.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that holds the given items sorted, by the comparator or else by their texts.
 */
public class SortedComboBoxModel<E>
	extends DefaultComboBoxModel<E>
{
	public SortedComboBoxModel( E[] items ) {
		this( items, null );
	}

	public SortedComboBoxModel( E[] items, Comparator<? super E> comparator ) {
		super( sort( items, comparator ) );
	}

	private static <E> E[] sort( E[] items, Comparator<? super E> comparator ) {
		// Sorting a clone leaves the caller's array in its original order.
		E[] sorted = items.clone();
		// Arrays.sort on objects is stable, so equal items keep their input order.
		if( comparator != null )
			Arrays.sort( sorted, comparator );
		else
			Arrays.sort( sorted, (o1, o2) -> StringUtils.compareStrings( String.valueOf( o1 ), String.valueOf( o2 ) ) );
		return sorted;
	}
}
