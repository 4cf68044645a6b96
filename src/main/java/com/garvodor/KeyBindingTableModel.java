/*
 * Read-only table model over an array of entries with three columns: path, displayName and
 * description.
 */
package com.garvodor;

import javax.swing.table.AbstractTableModel;

class KeyBindingTableModel
	extends AbstractTableModel
{
	private final String[] columnNames = new String[] {
		"Key Stroke", "Action Key", "Action"	// NLS
	};
	private final SortableEntry[] bindings;

	KeyBindingTableModel( SortableEntry[] bindings ) {
		this.bindings = bindings;
	}

	@Override
	public int getRowCount() {
		return bindings.length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName( int column ) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt( int row, int column ) {
		switch( column ) {
			// Rows index the array directly; column numbers outside 0 to 2 give null.
			case 0:	return bindings[row].path;
			case 1:	return bindings[row].displayName;
			case 2:	return bindings[row].description;
			default:	return null;
		}
	}
}
