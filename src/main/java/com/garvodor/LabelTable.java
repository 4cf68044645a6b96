package com.garvodor;

/**
 * Two dimensional string table.
 */
class LabelTable {
	
	static final int EMPTY_INDEX  =     0;
	static final int ZERO_INDEX   =     0;

	private static final String[] NONE_LABELS = { "(none)" };

	private static final String[][] LABEL_TABLES = { NONE_LABELS };

	// the high bits of an index select the table, the low 8 bits the entry
	static String labelAt( int index ) {
		// Only index 0 (EMPTY_INDEX, ZERO_INDEX) resolves, to "(none)". Other indexes throw
		// ArrayIndexOutOfBoundsException.
		String[] table = LABEL_TABLES[index >> 8];
		return table[index & 255];
	}
}
