/*
 * Sets the texts of alignment actions from a table of two rows with five slots per entry.
 */
package com.garvodor;

/**
 * Texts of the alignment actions of TableLayout columns (row 0) and rows (row 1). A key's high
 * byte selects the row and its low byte the entry; an action reads five entries.
 */
class ListSizing
{
	/**
	 * Keys step by five because each entry takes five slots, and 0x100 adds one to the row.
	 */
	static final int COLUMN_LEFT = 0x000;
	static final int COLUMN_CENTER = 0x005;
	static final int COLUMN_RIGHT = 0x00A;
	static final int COLUMN_FILL = 0x00F;
	static final int ROW_TOP = 0x100;
	static final int ROW_CENTER = 0x105;
	static final int ROW_BOTTOM = 0x10A;
	static final int ROW_FILL = 0x10F;

	private static final String[][] TABLE = {
		{
			"&Left", "Align the components of the column left", null, null, null,
			"&Center", "Center the components of the column", null, null, null,
			"&Right", "Align the components of the column right", null, null, null,
			"&Fill", "Let the components fill the column", null, null, null,
		},
		{
			"&Top", "Align the components of the row at the top", null, null, null,
			"&Center", "Center the components of the row", null, null, null,
			"&Bottom", "Align the components of the row at the bottom", null, null, null,
			"&Fill", "Let the components fill the row", null, null, null,
		},
	};

	static void setVisibleCount( BaseAction action, int key ) {
		String[] row = TABLE[key >> 8];
		int i = key & 0xff;
		// For ROW_BOTTOM, 0x10A, the row is 1 and i is 10, so setTexts gets "&Bottom", its
		// description and three nulls.
		action.setTexts( row[i], row[i + 1], row[i + 2], row[i + 3], row[i + 4] );
	}
}
