/*
 * Table model over a list of ComponentSpec rows with five fixed columns. setItems replaces the
 * rows and sorts them by name, ignoring case. The single-row edits keep row positions and fire the
 * matching table events so an attached JTable updates.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Model of layout specs table.
 */
class LayoutSpecTableModel
	extends AbstractTableModel
{
	private static final int COL_NAME = 0;
	private static final int COL_IDENTIFIER = 1;
	private static final int COL_COLUMN_SPEC = 2;
	private static final int COL_ROW_SPEC = 3;
	private static final int COL_GAP = 4;

	private static final String[] COLUMN_NAMES = {
			"Display Name",
			"Identifier",
			"Column Specification",
			"Row Specification",
			"Gap",
	};
	private static final Class<?>[] COLUMN_CLASSES = {
			String.class,
			String.class,
			String.class,
			String.class,
			Boolean.class
	};
	/**
	 * Widths follow the column order of COLUMN_NAMES; nothing in this class reads them.
	 */
	static final int[] COLUMN_WIDTHS = {
			50, 25, 50, 50, 20
	};

	private final Comparator<ComponentSpec> NAME_ORDER = (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName());
	private final ArrayList<ComponentSpec> items = new ArrayList<>();

	void setItems( ComponentSpec[] items ) {
		this.items.clear();
		this.items.ensureCapacity( items.length );
		for( ComponentSpec item : items )
			this.items.add( item );
		Collections.sort( this.items, NAME_ORDER );
		fireTableDataChanged();
	}

	/**
	 * Sorts a copy, so the live rows keep their order; after addItem appends a row out of order,
	 * this result differs from the table's row order.
	 */
	ComponentSpec[] getSortedItems() {
		ComponentSpec[] sortedItems = items.toArray( new ComponentSpec[items.size()] );
		Arrays.sort( sortedItems, NAME_ORDER );
		return sortedItems;
	}

	/**
	 * Returns identifiers, not display names, in the current row order.
	 */
	String[] getItemNames() {
		int size = items.size();
		String[] names = new String[size];
		for( int i = 0; i < size; i++ )
			names[i] = getItem( i ).getId();
		return names;
	}

	ComponentSpec getItem( int row ) {
		return items.get( row );
	}

	void setItem( int row, ComponentSpec item ) {
		items.set( row, item );
		fireTableRowsUpdated( row, row );
	}

	void addItem( ComponentSpec item ) {
		int newRow = items.size();
		items.add( item );
		fireTableRowsInserted( newRow, newRow );
	}

	/**
	 * Removes from the last row back to the first so that indices not yet removed still point at
	 * the same items; the range is inclusive at both ends.
	 */
	void removeItems( int firstRow, int lastRow ) {
		for( int row = lastRow; row >= firstRow; row-- )
			items.remove( row );
		fireTableRowsDeleted( firstRow, lastRow );
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return COLUMN_CLASSES[column];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int colIndex ) {
		ComponentSpec layoutSpec = items.get( rowIndex );
		switch( colIndex ) {
			case COL_NAME:		return layoutSpec.getName();
			case COL_IDENTIFIER:return layoutSpec.getId();
			// The spec columns show the spec as text encoded by FormSpecCoder, or null when the
			// spec is absent.
			case COL_COLUMN_SPEC:return layoutSpec.getColumnSpec() != null
					? FormSpecCoder.encodeFormSpec( layoutSpec.getColumnSpec(), null, true) : null;
			case COL_ROW_SPEC:	return layoutSpec.getRowSpec() != null
					? FormSpecCoder.encodeFormSpec( layoutSpec.getRowSpec(), null, true) : null;
			// The Gap column shows isResizable() as a Boolean, matching COLUMN_CLASSES, so a
			// JTable's default renderer draws it as a check box.
			case COL_GAP:		return layoutSpec.isResizable();
			default:			return null;
		}
	}
}
