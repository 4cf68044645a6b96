/*
 * A two-column table model of the JVM's system properties, with names in the first column and
 * display values in the second. Keys are taken once at construction and sorted, so later additions
 * or removals do not change the rows, while values are read from the properties on each call.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

class SystemPropertiesTableModel
	extends AbstractTableModel
{
	private final Properties properties = System.getProperties();
	private final String[] keys;

	SystemPropertiesTableModel() {
		keys = properties.keySet().toArray(new String[properties.size()]);
		Arrays.sort( keys );
	}

	@Override
	public String getColumnName( int column ) {
		return (column == 0) ? ComponentFlags.getText( 11014 ) : ComponentFlags.getText( 11015 );
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return keys.length;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		String key = keys[rowIndex];
		if( columnIndex == 0 )
			return key;
		return StringUtils.displayValue( properties.getProperty( key ) );
	}
}
