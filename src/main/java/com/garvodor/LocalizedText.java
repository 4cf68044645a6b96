/*
 * Gives menu texts by key, either one formatted entry or five entries for an action.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts of the layout and event menus. A key's high byte selects the row and its low byte the
 * entry; an action reads five entries.
 */
class LocalizedText
{
	/**
	 * Twelve rows, of which only rows 0, 2, 5 and 11 are filled.
	 */
	private static final String[][] TABLE = new String[12][];

	static {
		TABLE[0] = new String[] { "&Layout", null, null, null, null };
		TABLE[2] = new String[] { "Add &Event Handler", null, null, null, null };
		TABLE[5] = new String[] { "&Generate Handler", "Generate the handler method in the Java source", null, null, null };
		TABLE[11] = new String[] { "&Move To", null, null, null, null, null, "Move to {0}" };
	}

	static String format( int key, Object... args ) {
		// Key 0xB06 selects row 11, slot 6, "Move to {0}", whose {0} takes the first argument.
		return MessageFormat.format( TABLE[key >> 8][key & 0xff], args );
	}

	static void apply( BaseAction action, int key ) {
		String[] row = TABLE[key >> 8];
		int i = key & 0xff;
		action.setTexts( row[i], row[i + 1], row[i + 2], row[i + 3], row[i + 4] );
	}
}
