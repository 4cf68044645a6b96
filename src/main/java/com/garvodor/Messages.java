/*
 * Looks up designer texts in three tables of rows, using a key whose high byte picks the row and
 * whose low byte picks the entry. For example, key 0x0A01 reads row 10, entry 1. Rows and entries
 * left null hold no text. Formatting uses java.text.MessageFormat, so "{0}" takes the first
 * argument and a doubled apostrophe stands for one.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Designer texts. A key's high byte selects the row and its low byte the entry in it. get, format
 * and the action installers read TABLE, getString reads STRING_TABLE, and getMessage and
 * formatMessage read MESSAGE_TABLE; the three tables reuse the same keys for other texts.
 */
class Messages
{
	/**
	 * 68 rows, so a row index above 67 throws ArrayIndexOutOfBoundsException; a row that is never
	 * filled is null and throws NullPointerException on lookup.
	 */
	private static final String[][] TABLE = new String[68][];
	private static final String[][] STRING_TABLE = new String[15][];
	private static final String[][] MESSAGE_TABLE = new String[12][];

	static {
		// Action rows hold five entries in the order initAction reads them, with null where an
		// action has no such text.
		TABLE[0] = new String[] { null, null, null, null, null, null, null, null, null, null,
			"Save", "Don't Save", null, null, null,
			"\n\nPress Details to see the stack trace.", "Details...", "Stack Trace", "Copy" };
		TABLE[1] = new String[] { "Other...", "Choose {0}", "Enter the name of the {0} class:",
			"Type a few letters of the class name, or a pattern with * and ?.", "Component" };
		TABLE[2] = new String[] { null, null, "Property \"{0}\" references the unknown component \"{1}\"." };
		TABLE[5] = new String[] { "Layouts of {0}", "Layouts in {0}" };
		TABLE[6] = new String[] { "New Form", "New Form", "Choose the toolkit, the type and the options of the new form." };
		TABLE[8] = new String[] { null, null, null, null, "{0}" };
		TABLE[10] = new String[] { "Failed to create component of class \"{0}\".",
			"Failed to set property \"{0}\" to \"{1}\".", "Class \"{0}\" not found.",
			"Failed to get the bean info of class \"{0}\".", "Class \"{0}\" is abstract.",
			"Class \"{0}\" doesn''t extend {1}.", "Class \"{0}\" doesn''t implement {1}.",
			"Classes that extend {0}", "Classes that implement {0}" };
		// Entry 1 is a resource path rather than a text.
		TABLE[11] = new String[] { "Error Log", "com/garvodor/designer/resources/error_log.png",
			null, null, null, "Error Details", "(none)", "Error Log" };
		TABLE[16] = new String[] { "E&xpand All", null, null, null, null };
		TABLE[17] = new String[] { "&Collapse All", null, null, null, null };
		TABLE[20] = new String[] { "&Categorized", null, null, null, null };
		TABLE[21] = new String[] { "By &Defining Type", null, null, null, null };
		TABLE[22] = new String[] { "&Alphabetical", null, null, null, null };
		TABLE[24] = new String[] { "&Enable", null, null, null, null };
		TABLE[25] = new String[] { "&Disable", null, null, null, null };
		TABLE[26] = new String[] { "&Restore Default Value", null, null, null, null };
		TABLE[27] = new String[] { "&Mark as Unmodified", null, null, null, null };
		TABLE[28] = new String[] { "&Serializable", null, null, null, null };
		TABLE[29] = new String[] { "&No Code", "Generate no code for this property", null, null, null };
		TABLE[30] = new String[] { "&Undo", null, null, null, null };
		TABLE[31] = new String[] { "&Redo", null, null, null, null };
		TABLE[32] = new String[] { "Cu&t", null, null, null, null };
		TABLE[33] = new String[] { "&Copy", null, null, null, null };
		TABLE[35] = new String[] { "D&uplicate", "Duplicate the selected components", null, null, null };
		TABLE[36] = new String[] { "Re&name...", null, null, null, null, null, "Rename",
			"New name of \"{0}\":", "A component named \"{0}\" already exists." };
		TABLE[37] = new String[] { "&Delete", null, null, null, null };
		TABLE[39] = new String[] { "Refresh &Designer", null, null, null, null };
		TABLE[40] = new String[] { "Move &Up", null, null, null, null };
		TABLE[41] = new String[] { "Move D&own", null, null, null, null };
		TABLE[42] = new String[] { "Bring to F&ront", null, null, null, null };
		TABLE[43] = new String[] { "Bring &Forward", null, null, null, null };
		TABLE[44] = new String[] { "Send &Backward", null, null, null, null };
		TABLE[45] = new String[] { "Send to Bac&k", null, null, null, null };
		TABLE[50] = new String[] { "Clear &Errors", null, null, null, null };
		TABLE[51] = new String[] { "C&lear", null, null, null, null };
		TABLE[55] = new String[] { "&Remove", null, null, null, null };
		TABLE[60] = new String[] { "D&uplicate...", null, null, null, null };
		TABLE[61] = new String[] { "&New...", null, null, null, null };
		TABLE[62] = new String[] { "&Paste...", null, null, null, null };
		TABLE[65] = new String[] { "Move &Up", null, null, null, null };
		TABLE[66] = new String[] { "Move D&own", null, null, null, null };
		TABLE[67] = new String[] { "&Selected", null, null, null, null };

		STRING_TABLE[1] = new String[] { null, "(incomplete)", "" };
		STRING_TABLE[2] = new String[] { null, "Warnings", null,
			"\"this\" is only allowed for the root component.", "Form", "Custom class", "this class",
			"Has custom creation or initialization code" };
		// Sized 21 with only entries 0, 4 and 20 set, so other entries of this row are null.
		STRING_TABLE[4] = new String[21];
		STRING_TABLE[4][0] = "layout";
		STRING_TABLE[4][4] = "Failed to create property editor \"{0}\" for property \"{1}\".";
		STRING_TABLE[4][20] = "(read-only)";
		STRING_TABLE[5] = new String[] { null, null, "Choose a layout to open." };
		STRING_TABLE[6] = new String[] { "New Form", null, null, null, null, null,
			"Superclass", "Enter the superclass of the new form:", "Class not found." };
		STRING_TABLE[14] = new String[] { "Changed Properties in {0}", "Changed Properties",
			"Property \"{0}\" with value \"{1}\" was kept.", "Property \"{0}\" with value \"{1}\" was removed.",
			"Property \"{0}\" was renamed to \"{1}\" (value \"{2}\")." };

		MESSAGE_TABLE[2] = new String[] { "Structure", "Properties" };
		// Sized 11 so that entry 10 can be set alone.
		MESSAGE_TABLE[5] = new String[11];
		MESSAGE_TABLE[5][10] = "This border needs the SwingX library in the class path.";
		MESSAGE_TABLE[11] = new String[] { "Invalid key stroke.", "Invalid key stroke part \"{0}\"." };
	}

	/**
	 * Without arguments the text is returned as it stands, so a caller may use it as a pattern.
	 */
	static String get( int key, Object... args ) {
		// Without arguments the stored text is returned unparsed, so "doesn''t" keeps both
		// apostrophes and a null entry yields null instead of throwing.
		return format( TABLE[key >> 8][key & 0xff], args );
	}

	static String format( int key, Object... args ) {
		// Always runs MessageFormat, so "doesn''t" becomes "doesn't", but a null entry throws.
		return MessageFormat.format( TABLE[key >> 8][key & 0xff], args );
	}

	static String getString( int key, Object... args ) {
		return format( STRING_TABLE[key >> 8][key & 0xff], args );
	}

	static String getMessage( int key ) {
		// Returns the raw text, which formatMessage then parses.
		return MESSAGE_TABLE[key >> 8][key & 0xff];
	}

	static String formatMessage( int key, Object... args ) {
		return MessageFormat.format( getMessage( key ), args );
	}

	private static String format( String text, Object[] args ) {
		// Empty varargs skip MessageFormat entirely; any argument, even an unused one, makes the
		// text a pattern.
		return (args.length == 0) ? text : MessageFormat.format( text, args );
	}

	/**
	 * Passes entries key to key + 4 (text, description, key stroke, icon, and one more) to the action.
	 */
	static void initAction( BaseAction action, int key ) {
		// Reads key to key + 4 in one row, so the low byte must leave four more entries. The rows
		// filled for actions have exactly five, e.g. key 30 << 8 reads "&Undo" followed by four
		// nulls.
		action.setTexts( get( key ), get( key + 1 ), get( key + 2 ), get( key + 3 ), get( key + 4 ) );
	}
}
