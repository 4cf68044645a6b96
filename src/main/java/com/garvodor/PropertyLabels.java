/*
 * Splits an int key into a table row and an entry. Only row 7 exists, so key 0x700 gives its
 * single label.
 */
package com.garvodor;

/**
 * Names of the properties that the property sheet adds itself. A key's high byte selects the row
 * and its low byte the entry.
 */
class PropertyLabels
{
	private static final String[][] TABLE = new String[8][];

	static {
		TABLE[7] = new String[] { "Group members" };
	}

	static String getString( int key ) {
		return TABLE[key >> 8][key & 0xff];
	}
}
