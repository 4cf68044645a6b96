/*
 * Static scans over ascending, distinct index arrays that find which positions can still shift
 * toward either end of a list, or where a range of indexes begins and ends. Each scan walks the
 * array once from one end and stops at the first hit. An empty array always gives -1. Subclasses
 * fill the window field and implement the canApply and apply pair.
 */
package com.garvodor;

import java.awt.Window;

/**
 * Searches in ascending index arrays, e.g. selected list rows. As a base class, it is an apply
 * step that an {@link OwnerAction} runs while its window is shown.
 */
abstract class ArrayUtils
{
	/**
	 * Window the step works in. Nothing in this class assigns it, so the code that creates the
	 * step must set it.
	 */
	Window window;

	abstract boolean canApply();

	abstract void apply();

	/**
	 * Returns the position of the first index that can move toward the lower bound, i.e. the
	 * first one after the block that already starts at the bound, or -1 if none can move.
	 * {0,1,4} with bound 0 gives 2.
	 */
	static int findFirstValidIndex( int[] indices, int lowerBound ) {
		for( int i = 0; i < indices.length; i++ ) {
			// An index counts as packed when it equals lowerBound + i. With {3,4,7} and bound 3, 3
			// and 4 match, 7 is not 5, so the result is 2.
			if( indices[i] != lowerBound + i )
				return i;
		}
		return -1;
	}

	/**
	 * Returns the position of the last index that can move toward the end of a list of the given
	 * size, i.e. the last one before the block that already ends there, or -1 if none can move.
	 * {1,4,5} with size 6 gives 0.
	 */
	static int findLastValidIndex( int[] indices, int size ) {
		for( int i = indices.length - 1; i >= 0; i-- ) {
			// The index at position i counts as packed when it equals size minus its distance from
			// the end. With {3,5} and size 6, 5 matches and 3 is not 4, so the result is 0.
			if( indices[i] != size - (indices.length - i) )
				return i;
		}
		return -1;
	}

	/**
	 * The position of the first index that is at least start, or -1.
	 */
	static int findFirstIndex( int[] indices, int start ) {
		for( int i = 0; i < indices.length; i++ ) {
			// Ascending order lets the scan return at the first index that reaches start.
			if( indices[i] >= start )
				return i;
		}
		return -1;
	}

	/**
	 * The position of the last index that is below end, or -1.
	 */
	static int findLastIndex( int[] indices, int end ) {
		for( int i = indices.length - 1; i >= 0; i-- ) {
			if( indices[i] < end )
				return i;
		}
		return -1;
	}
}
