/*
 * Holds the layout conversion messages in a two-level table and looks them up by an integer key.
 */
package com.garvodor;

/**
 * Layout conversion messages. A key's high byte selects the row and its low byte the entry.
 */
class LayoutMessages
{
	private static final String[][] TABLE = {
		null,
		{
			"This layout manager cannot be converted.",
			"BorderLayout holds at most five components.",
		},
	};

	static String getString( int key ) {
		// Example: key 0x101 selects row 1, entry 1, "BorderLayout holds at most five
		// components."; 0x100 selects the first message of that row.
		return TABLE[key >> 8][key & 0xff];
	}
}
