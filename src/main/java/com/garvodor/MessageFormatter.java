/*
 * Holds a single text at key 0x0D00, row 13 entry 0. Every other row is null, so lookups of other
 * keys throw.
 */
package com.garvodor;

/**
 * Texts of the method editor. A key's high byte selects the row and its low byte the entry.
 */
class MessageFormatter
{
	private static final String[][] TABLE = new String[14][];

	static {
		TABLE[13] = new String[] { "Go to Method" };
	}

	static String getMessage( int key ) {
		return TABLE[key >> 8][key & 0xff];
	}
}
