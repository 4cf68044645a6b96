package com.garvodor;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A tree node that holds values.
 */
public class ValueTreeNode<T>
	extends DefaultMutableTreeNode
{
	protected final T[]			values;

	/**
	 * Creates a ValueTreeNode without values.
	 */
	public ValueTreeNode() {
		// values stays null, so getCount and getValue throw for a node built this way.
		values = null;
	}

	/**
	 * Creates a node with the given values.
	 *
	 * @param values the values
	 */
	@SafeVarargs
	public ValueTreeNode( T... values ) {
		// The varargs array is stored as passed.
		this.values = values;
	}

	public int getCount() {
		return values.length;
	}

	public T getValue( int indexOfValue ) {
		return values[indexOfValue];
	}

	/**
	 * Nodes hold values only and reject any child.
	 */
	@Override
	public void add( MutableTreeNode newChild ) {
		// adding children is not supported
		throw new IllegalArgumentException();
	}

	@Override
	public void insert( MutableTreeNode newChild, int childIndex ) {
		// adding children is not supported
		throw new IllegalArgumentException();
	}
}
