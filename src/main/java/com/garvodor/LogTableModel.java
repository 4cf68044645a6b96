/*
 * Holds log records in arrival order and serves them to a Swing table as rows of three columns.
 * Records are only appended in batches or cleared all at once, and each change fires the matching
 * table event so the view redraws just what changed.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.LogRecord;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the error log: one row per log record with its level, message and the name of
 * the component that it concerns.
 */
class LogTableModel
	extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = { "Type", "Message", "Component" };

	private final ArrayList<LogRecord> records = new ArrayList<>();

	LogRecord getRecord( int row ) {
		return records.get( row );
	}

	/**
	 * Appends after the current last row and reports only the new range. For 3 existing records
	 * and 2 new ones, rows 3 to 4 are inserted.
	 */
	void addRecords( LogRecord[] newRecords ) {
		int firstRow = records.size();
		records.addAll( Arrays.asList( newRecords ) );
		fireTableRowsInserted( firstRow, records.size() - 1 );
	}

	void clear() {
		records.clear();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return records.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	/**
	 * The component column holds the source method name, which the designer sets to the name of
	 * the component that caused the record.
	 */
	@Override
	public Object getValueAt( int row, int column ) {
		// Any column index from 2 upward falls to the default branch and shows the source method
		// name.
		LogRecord record = records.get( row );
		switch( column ) {
			case 0:  return record.getLevel().getLocalizedName();
			// Uses the same formatter as ErrorLogPanel, so the table shows each message as that
			// panel formats it.
			case 1:  return ErrorLogPanel.formatter.formatMessage( record );
			default: return record.getSourceMethodName();
		}
	}
}
