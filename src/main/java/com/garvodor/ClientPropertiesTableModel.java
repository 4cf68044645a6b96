/*
 * Swing table model over a mutable list of client property entries. The list stays sorted
 * case-insensitively by each entry's formatted text. Every add or replace re-sorts and fires a
 * full data change, so row indices held by callers may shift afterwards.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the client property definitions, sorted by key: key, value type and the
 * component classes that a definition is limited to.
 */
class ClientPropertiesTableModel
	extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = { "Key", "Value Type", "Component Classes" };

	private final ArrayList<ClassFilteredEntry> entries;

	ClientPropertiesTableModel( ClassFilteredEntry[] clientProperties ) {
		// Copied into an ArrayList so sorting and removal never touch the caller's array.
		entries = new ArrayList<>( Arrays.asList( clientProperties ) );
		sort();
	}

	ClassFilteredEntry[] getClientProperties() {
		return entries.toArray( new ClassFilteredEntry[entries.size()] );
	}

	/**
	 * The keys of the definitions, with their classes.
	 */
	String[] getItems() {
		String[] items = new String[entries.size()];
		for( int i = 0; i < items.length; i++ )
			items[i] = EntryFormatter.format( entries.get( i ) );
		return items;
	}

	ClassFilteredEntry getItem( int row ) {
		return entries.get( row );
	}

	void setItem( int row, ClassFilteredEntry entry ) {
		entries.set( row, entry );
		sort();
		fireTableDataChanged();
	}

	/**
	 * Adds a definition and returns its row.
	 */
	int addItem( ClassFilteredEntry entry ) {
		entries.add( entry );
		sort();
		fireTableDataChanged();
		// The row is looked up after sorting; indexOf uses equals, so with a duplicate entry the
		// first equal row is returned.
		return entries.indexOf( entry );
	}

	/**
	 * Removes the rows from start to end (inclusive).
	 */
	void removeRange( int start, int end ) {
		// end + 1 because subList takes an exclusive end; removal keeps the remaining order
		// sorted, so no re-sort is needed.
		entries.subList( start, end + 1 ).clear();
		fireTableRowsDeleted( start, end );
	}

	private void sort() {
		entries.sort( Comparator.comparing( EntryFormatter::format, String.CASE_INSENSITIVE_ORDER ) );
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Object getValueAt( int row, int column ) {
		ClassFilteredEntry entry = entries.get( row );
		switch( column ) {
			case 0:		return entry.key;
			case 1:		return entry.type;
			// A null class list shows an empty cell; otherwise names are joined, e.g. "JButton,
			// JLabel".
			default:	return (entry.classNames != null) ? StringUtils.join( entry.classNames, ", " ) : null;
		}
	}
}
