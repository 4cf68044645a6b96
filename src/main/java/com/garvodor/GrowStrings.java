/*
 * Fills the five texts of a grow action from a fixed table, chosen by a key that packs a row and
 * an entry.
 */
package com.garvodor;

/**
 * Texts of the grow actions of columns and rows. A key's high byte selects the row and its low
 * byte the entry; an action reads five entries.
 */
class GrowStrings
{
	private static final String[][] TABLE = new String[27][];

	static {
		TABLE[25] = new String[] { "&Grow Column", "Let the column take extra space", null, null, null };
		TABLE[26] = new String[] { "&Grow Row", "Let the row take extra space", null, null, null };
	}

	static void applyStrings( BaseAction action, int key ) {
		// Example: key 0x1900 picks row 25 and entry 0, so the action gets "&Grow Column", its
		// description and three nulls; only rows 25 and 26 hold texts.
		String[] row = TABLE[key >> 8];
		int i = key & 0xff;
		action.setTexts( row[i], row[i + 1], row[i + 2], row[i + 3], row[i + 4] );
	}
}
