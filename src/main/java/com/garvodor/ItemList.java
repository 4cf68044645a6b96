/*
 * Defines the row operations that ItemTablePanel uses to fill, read, replace, add, remove and
 * reorder the rows of its table.
 */
package com.garvodor;

/**
 * A list of items that a table or list shows, one a row.
 */
public interface ItemList<V>
{
	void setItems( V[] items );
	V getItem( int index );
	void setItem( int index, V item );
	int addItem( V item );
	void removeRows( int start, int end );
	int getRowCount();

	/**
	 * The items, in their order.
	 */
	Object[] getValues();
}
