/*
 * Texts are kept in a sparse table whose unset rows are null.
 */
package com.garvodor;

/**
 * Texts of the design toggle and paste actions. A key's high byte selects the row and its low
 * byte the entry; an action reads five entries.
 */
class ActionStrings
{
	private static final String[][] TABLE = new String[35][];

	static {
		TABLE[21] = new String[] { "&Design Time Only", "Use the value only in the designer", null, null, null };
		TABLE[34] = new String[] { "&Paste", null, "control V", null, null, null,
			"Paste", "Failed to paste the components.", "Cannot paste components of toolkit \"{0}\" into a form of toolkit \"{1}\"." };
	}

	static String getText( int key ) {
		// Key 0x2201 reads row 34, entry 1; an unset row throws NullPointerException and an entry
		// past a row's end throws ArrayIndexOutOfBoundsException.
		return TABLE[key >> 8][key & 0xff];
	}

	static void applyStrings( BaseAction action, int key ) {
		// Reads the entries from key through key+4, e.g. 0x1500 to 0x1504.
		action.setTexts( getText( key ), getText( key + 1 ), getText( key + 2 ), getText( key + 3 ), getText( key + 4 ) );
	}
}
