/*
 * Maps each layout alignment action type to a row of strings: its text, key stroke text and icon
 * path with an image index after "#". A type packs the row index from bit 8 up and the column in
 * the low byte, so callers add a column offset to a type constant. getActionInfo decodes that
 * pair, formatActionText runs the string through MessageFormat, and addActionItems hands columns 0
 * to 4 of one row to a BaseAction.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts, key strokes and icons of the layout alignment actions.
 */
class LayoutActionStrings {
	/**
	 * Row index shifted left by 8, which leaves the low byte free for the column; for example,
	 * ALIGN_RIGHT is 512.
	 */
	static final int ALIGN_LEFT = 0 << 8;
	static final int ALIGN_CENTER = 1 << 8;
	static final int ALIGN_RIGHT = 2 << 8;
	static final int ALIGN_TOP = 3 << 8;
	static final int ALIGN_MIDDLE = 4 << 8;
	static final int ALIGN_BOTTOM = 5 << 8;
	static final int SAME_WIDTH = 6 << 8;
	static final int SAME_HEIGHT = 7 << 8;
	static final int EQUAL_HORIZONTAL_SPACE = 8 << 8;
	static final int EQUAL_VERTICAL_SPACE = 9 << 8;

	/**
	 * Column 0 is the text, 2 the key stroke and 3 the icon resource with an index after '#';
	 * columns 1, 4 and 5 are null in every row.
	 */
	private static final String[] ALIGN_LEFT_ACTION = {
			"Align Left",
			null,
			"alt LEFT",
			"com/garvodor/designer/resources/layout/align.png#0",
			null,
			null
	};
	private static final String[] ALIGN_CENTER_ACTION = {
			"Align Center",
			null,
			"alt HOME",
			"com/garvodor/designer/resources/layout/align.png#1",
			null,
			null
	};
	private static final String[] ALIGN_RIGHT_ACTION = {
			"Align Right",
			null,
			"alt RIGHT",
			"com/garvodor/designer/resources/layout/align.png#2",
			null,
			null
	};
	private static final String[] ALIGN_TOP_ACTION = {
			"Align Top",
			null,
			"alt UP",
			"com/garvodor/designer/resources/layout/align.png#3",
			null,
			null
	};
	private static final String[] ALIGN_MIDDLE_ACTION = {
			"Align Middle",
			null,
			"alt END",
			"com/garvodor/designer/resources/layout/align.png#4",
			null,
			null
	};
	private static final String[] ALIGN_BOTTOM_ACTION = {
			"Align Bottom",
			null,
			"alt DOWN",
			"com/garvodor/designer/resources/layout/align.png#5",
			null,
			null
	};
	private static final String[] SAME_WIDTH_ACTION = {
			"Same Width",
			null,
			"control alt RIGHT",
			"com/garvodor/designer/resources/layout/align.png#6",
			null,
			null
	};
	private static final String[] SAME_HEIGHT_ACTION = {
			"Same Height",
			null,
			"control alt DOWN",
			"com/garvodor/designer/resources/layout/align.png#7",
			null,
			null
	};
	private static final String[] EQUAL_HORIZONTAL_ACTION = {
			"Make Horizontal Space Equal",
			null,
			"control alt LEFT",
			"com/garvodor/designer/resources/layout/equals.png#0",
			null,
			null
	};
	private static final String[] EQUAL_VERTICAL_ACTION = {
			"Make Vertical Space Equal",
			null,
			"control alt UP",
			"com/garvodor/designer/resources/layout/equals.png#1",
			null,
			null
	};
	/**
	 * Row order must match the high byte of the type constants, since getActionInfo indexes by
	 * type >> 8.
	 */
	private static final String[][] ACTION_DATA = {
			LayoutActionStrings.ALIGN_LEFT_ACTION,
			LayoutActionStrings.ALIGN_CENTER_ACTION,
			LayoutActionStrings.ALIGN_RIGHT_ACTION,
			LayoutActionStrings.ALIGN_TOP_ACTION,
			LayoutActionStrings.ALIGN_MIDDLE_ACTION,
			LayoutActionStrings.ALIGN_BOTTOM_ACTION,
			LayoutActionStrings.SAME_WIDTH_ACTION,
			LayoutActionStrings.SAME_HEIGHT_ACTION,
			LayoutActionStrings.EQUAL_HORIZONTAL_ACTION,
			LayoutActionStrings.EQUAL_VERTICAL_ACTION
	};

	/**
	 * Example: ALIGN_TOP + 2 is 770; 770 >> 8 is 3 and 770 & 0xff is 2, which gives "alt UP".
	 */
	static String getActionInfo(int type) {
		return LayoutActionStrings.ACTION_DATA[type >> 8][type & 0xff];
	}

	static String formatActionText(int type, Object... arguments) {
		String resource = getActionInfo(type);
		return MessageFormat.format(resource, arguments);
	}

	/**
	 * Expects a type with a zero low byte, then passes columns 0 to 4 of that row in order.
	 */
	static void addActionItems(BaseAction group, int type) {
		group.setTexts(
				getActionInfo(type),
				getActionInfo(type + 1),
				getActionInfo(type + 2),
				getActionInfo(type + 3),
				getActionInfo(type + 4));
	}
}
