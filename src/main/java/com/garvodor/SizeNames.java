package com.garvodor;

import java.text.MessageFormat;

/**
 * Names and indices for size actions.
 * 
 * The index encodes the category in the upper bits and the position
 * within the category in the lower 8 bits.
 */
class SizeNames
{
	/* Size Group --------------------------------------------------------- */

	static final int SIZE_INDEX = 0x000;
	/**
	 * The upper bits pick the row in ALL_NAMES: 0x300 >> 8 = 3, which is PREFERRED_NAMES.
	 */
	static final int PREFERRED_INDEX = 0x300;
	static final int MINIMUM_INDEX = 0x400;
	static final int GROW_INDEX = 0x500;


	/* Internal --------------------------------------------------------- */

	static final int SIZE = 0;

	private static final String[] SIZE_NAMES = new String[] {
		"Size",
	};

	private static final String[] PREFERRED_NAMES = new String[] {
		"Preferred", null, null, null, null, null,
	};

	private static final String[] MINIMUM_NAMES = new String[] {
		"Minimum", null, null, null, null, null,
	};

	private static final String[] GROW_NAMES = new String[] {
		"Grow", null, null, null, null, null,
	};

	/**
	 * Rows 1 and 2 are null, so any index from 0x100 to 0x2ff fails in lookup.
	 */
	private static final String[][] ALL_NAMES = new String[][] {
		SIZE_NAMES,
		null,
		null,
		PREFERRED_NAMES,
		MINIMUM_NAMES,
		GROW_NAMES,
	};

	static String lookup(int index) {
		// 0x402 reads ALL_NAMES[4][2]. A low byte past the row's length throws
		// ArrayIndexOutOfBoundsException.
		return ALL_NAMES[index >> 8][index & 0xff];
	}

	static String format(int index, Object... arguments) {
		String format = lookup(index);
		// A null table entry reaches MessageFormat as a null pattern, which throws.
		return MessageFormat.format(format, arguments);
	}

	/**
	 * Passes the five names starting at the given index to the action.
	 * 
	 * @param action     action to initialize
	 * @param startIndex index of the first name
	 */
	static void applyNames(BaseAction action, int startIndex) {
		// Reads five consecutive entries, so the low byte of startIndex plus 4 must stay inside
		// the row.
		action.setTexts(
			lookup(startIndex),
			lookup(startIndex + 1),
			lookup(startIndex + 2),
			lookup(startIndex + 3),
			lookup(startIndex + 4));
	}

}
