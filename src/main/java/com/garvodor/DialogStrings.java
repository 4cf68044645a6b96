/*
 * Holds a static table of strings for grid actions and dialogs. Each int id packs a group in its
 * high bits and an entry in its low byte. getString looks up STRING_TABLE[id >> 8][id & 0xff],
 * getFormattedString runs the result through MessageFormat, and applyLabels hands five consecutive
 * entries to an action. Action groups keep entries 0 to 5 for action texts; dialog texts follow
 * from entry 6.
 */
package com.garvodor;

import java.text.MessageFormat;

class DialogStrings {

	static final int INSERT_COLUMN_GROUP = 0;

	/**
	 * The group constants step by 0x100, so the high byte is the row in STRING_TABLE; for example
	 * 0x100 >> 8 is 1, which is INSERT_ROW_STRINGS.
	 */
	static final int INSERT_ROW_GROUP = 0x100;

	static final int DELETE_COLUMN_GROUP = 0x200;

	static final int DELETE_ROW_GROUP = 0x300;

	static final int DELETE_CONTENTS_GROUP = 0x400;

	static final int SPLIT_COLUMN_GROUP = 0x500;

	static final int SPLIT_ROW_GROUP = 0x600;

	static final int PROPERTIES_GROUP = 0x700;

	static final int ALT_PROPERTIES_GROUP = 0x800;

	static final int GROUP_ACTION_GROUP = 0x900;

	static final int UNGROUP_ACTION_GROUP = 0xA00;

	/**
	 * 0x1400 >> 8 is 20, the position of PROPERTIES_DIALOG_STRINGS in STRING_TABLE, and equals
	 * COLUMN_PROPERTIES_TITLE.
	 */
	private static final int PROPERTIES_BASE = 0x1400;

	private static final String[] INSERT_COLUMN_STRINGS = {
			"Insert Column", null, null, null, null, null, };

	private static final String[] INSERT_ROW_STRINGS = {
			"Insert Row", null, null, null, null, null, };

	/**
	 * For example, 0x208 gives group 2 (DELETE_COLUMN_STRINGS) and entry 8, the message about the
	 * column's components.
	 */
	static final int DELETE_COLUMNS_LABEL = 0x206;
	static final int DELETE_COLUMN_LABEL = 0x207;
	static final int DELETE_COLUMN_MESSAGE = 0x208;
	static final int DELETE_COLUMNS_TITLE = 0x209;
	static final int DELETE_COLUMNS_MESSAGE = 0x20A;

	/**
	 * The choice pattern appends "s" only when the count is above 1: for an argument of 3 it reads
	 * "3 components", for 1 it reads "1 component".
	 */
	private static final String[] DELETE_COLUMN_STRINGS = {
			"Delete Column",
			null,
			null,
			null,
			null,
			null,
			"Delete Columns",
			"Delete Column",
			"The column contains {0} component{0,choice,1#|1<s}.\n\nDo you want to delete the column including all components?",
			"Delete Columns",
			"The columns contain {0} component{0,choice,1#|1<s}.\n\nDo you want to delete the columns including all components?", };

	static final int DELETE_ROWS_LABEL = 0x306;
	static final int DELETE_ROW_LABEL = 0x307;
	static final int DELETE_ROW_MESSAGE = 0x308;
	static final int DELETE_ROWS_TITLE = 0x309;
	static final int DELETE_ROWS_MESSAGE = 0x30A;

	private static final String[] DELETE_ROW_STRINGS = {
			"Delete Row",
			null,
			null,
			null,
			null,
			null,
			"Delete Rows",
			"Delete Row",
			"The row contains {0} component{0,choice,1#|1<s}.\n\nDo you want to delete the row including all components?",
			"Delete Rows",
			"The rows contain {0} component{0,choice,1#|1<s}.\n\nDo you want to delete the rows including all components?", };

	private static final String[] DELETE_CONTENTS_STRINGS = {
			"Delete Contents", null, null, null, null, null, };

	private static final String[] SPLIT_COLUMN_STRINGS = {
			"Split Column", null, null, null, null, null, };

	private static final String[] SPLIT_ROW_STRINGS = {
			"Split Row", null, null, null, null, null, };

	private static final String[] PROPERTIES_STRINGS = {
			"Properties...", null, null, null, null, null, };

	private static final String[] ALT_PROPERTIES_STRINGS = {
			"Properties...", null, null, null, null, null, };

	static final int COLUMN_GROUPING_TITLE = 0x906;
	static final int ROW_GROUPING_TITLE = 0x907;
	static final int GROUP_COLUMN_MESSAGE = 0x908;
	static final int GROUP_COLUMN_HINT = 0x909;
	static final int GROUP_ROW_MESSAGE = 0x90A;
	static final int GROUP_ROW_HINT = 0x90B;

	private static final String[] GROUP_STRINGS = {
			"Group",
			null,
			null,
			null,
			null,
			null,
			"Column Grouping",
			"Row Grouping",
			"Only one column selected. Please select all columns that you want to"
					+ " group. Hold down the Ctrl key to select additional columns.",
			"\n\nHint: Gap columns can not be grouped. Selected gaps will be ignored.",
			"Only one row selected. Please select all rows that you want to"
					+ " group. Hold down the Ctrl key to select additional rows.",
			"\n\nHint: Gap rows can not be grouped. Selected gaps will be ignored.", };

	private static final String[] UNGROUP_STRINGS = {
			"Ungroup", null, null, null, null, null, };

	/**
	 * 0x1401 gives group 20, entry 1, which is "Row Properties".
	 */
	static final int COLUMN_PROPERTIES_TITLE = 0x1400;
	static final int ROW_PROPERTIES_TITLE = 0x1401;
	static final int OUT_OF_RANGE_MESSAGE = 0x1402;
	static final int APPLY_PROPERTIES_TITLE = 0x1403;
	static final int PROPERTIES_MODIFIED_MESSAGE = 0x1404;

	private static final String[] PROPERTIES_DIALOG_STRINGS = {
			"Column Properties",
			"Row Properties",
			"{0} is out of range.\nMust be between {1} and {2}",
			"Apply Properties",
			"Properties has been modified. Apply changes?", };

	/**
	 * The row index must equal the group number; rows 11 to 19 are null, so an id with a high byte
	 * in that range fails with NullPointerException, and an entry past an array's end fails with
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[][] STRING_TABLE = {
			INSERT_COLUMN_STRINGS, INSERT_ROW_STRINGS, DELETE_COLUMN_STRINGS,
			DELETE_ROW_STRINGS, DELETE_CONTENTS_STRINGS, SPLIT_COLUMN_STRINGS,
			SPLIT_ROW_STRINGS, PROPERTIES_STRINGS, ALT_PROPERTIES_STRINGS,
			GROUP_STRINGS, UNGROUP_STRINGS, null, null, null, null, null,
			null, null, null, null, PROPERTIES_DIALOG_STRINGS };

	/**
	 * Get label for name at index position
	 *
	 * @param index
	 *            Index of label desired; the high byte selects the group,
	 *            the low byte the entry within the group.
	 * @return A String containing the given label.
	 */
	static String getString( int index ) {
		// For example, 0x90A >> 8 is 9 (GROUP_STRINGS) and 0x90A & 0xff is 10, the "Only one row
		// selected" message.
		return STRING_TABLE[index >> 8][index & 0x00ff];
	}

	/**
	 * Get formatted label for name at index position
	 *
	 * @param index
	 *            Index of label desired.
	 * @param args
	 *            Values to be inserted into the formatted text.
	 * @return A String containing the given label.
	 */
	static String getFormattedString( int index, Object... args ) {
		// For example, OUT_OF_RANGE_MESSAGE with arguments value, min and max fills {0}, {1} and
		// {2} of the out-of-range text.
		return MessageFormat.format( getString( index ), args );
	}

	/**
	 * Reads entries index to index+4; for a group base such as DELETE_COLUMN_GROUP this is the
	 * label followed by four nulls.
	 */
	static void applyLabels( BaseAction action, int index ) {
		action.setTexts( getString( index ), getString( index + 1 ),
				getString( index + 2 ), getString( index + 3 ),
				getString( index + 4 ) );
	}
}
