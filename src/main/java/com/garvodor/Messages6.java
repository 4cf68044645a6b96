/*
 * Returns texts by key from a small row table; for example, key 0x201 selects row 2, entry 1, "No
 * class path entries.".
 */
package com.garvodor;

/**
 * Class path browser texts. A key's high byte selects the row and its low byte the entry.
 */
class Messages6
{
	private static final String[][] TABLE = {
		{ "(empty)" },
		null,
		{
			null,
			"No class path entries.",
			"(empty)",
			"No classes or resources.",
		},
	};

	static String get( int key ) {
		return TABLE[key >> 8][key & 0xff];
	}
}
