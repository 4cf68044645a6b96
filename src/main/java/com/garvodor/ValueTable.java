/*
 * Static lookup of display texts by a packed int key.
 */
package com.garvodor;

/**
 * Texts shown as property values. A key's high byte selects the row and its low byte the entry
 * in it.
 */
class ValueTable
{
	private static final String[][] TABLE = {
		{ "(several components)" },
	};

	private ValueTable() {
	}

	static String get( int key ) {
		// The row is key >> 8 and the entry is key & 0xff, e.g. 0x0102 would mean row 1, entry 2;
		// a key outside the table throws ArrayIndexOutOfBoundsException.
		return TABLE[key >> 8][key & 0xff];
	}
}
