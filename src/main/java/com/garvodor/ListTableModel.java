/*
 * Backs a Swing table with an ArrayList and fires the matching table event after each add, set,
 * replace or removal; subclasses supply the columns.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public abstract class ListTableModel<V>
	extends AbstractTableModel
	implements ItemList<V>
{
	protected ArrayList<V> items = new ArrayList<>();

	@Override
	public void setItems( V[] items ) {
		// A null array just empties the list, and a full data-changed event fires either way.
		this.items.clear();
		if( items != null ) {
			this.items.ensureCapacity( items.length );
			for( Object p : items )
				this.items.add( (V)p );
		}
		fireTableDataChanged();
	}

	@Override
	public V getItem( int index ) {
		return items.get( index );
	}

	@Override
	public void setItem( int index, V item ) {
		items.set( index, item );
		fireTableRowsUpdated( index, index );
	}

	@Override
	public int addItem( V item ) {
		int index = items.size();
		items.add( item );
		fireTableRowsInserted( index, index );
		return index;
	}

	@Override
	public void removeRows( int start, int end ) {
		// Both bounds are inclusive and removal runs backward so lower indices stay valid: start
		// 2, end 4 removes 4, 3, then 2.
		for( int i = end; i >= start; i-- )
			items.remove( i );
		fireTableRowsDeleted( start, end );
	}

	@Override
	public int getRowCount() {
		return items.size();
	}
}
