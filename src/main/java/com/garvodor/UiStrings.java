/*
 * Holds action texts and messages in a two-level table addressed by int ids: the high byte picks a
 * string array and the low byte an entry in it. getFormattedString fills MessageFormat
 * placeholders, and installAction copies five consecutive entries, starting at an action's id,
 * into the action.
 */
package com.garvodor;

import java.text.MessageFormat;

class UiStrings
{
	// @formatter:off
	static final int UNDO_ACTION=0x0a00;
	/**
	 * Action ids have a low byte of 0 and so address entry 0 of their array; REDO_ACTION 0x0b00
	 * selects array 0x0b, entry 0.
	 */
	static final int REDO_ACTION=0x0b00;
	static final int REFRESH_ACTION=0x1300;
	static final int TEST_FORM_ACTION=0x1400;
	static final int CLOSE_ALL_TEST_FORMS_ACTION=0x1500;
	static final int AUTO_CLOSE_TEST_FORMS_ACTION=0x1600;
	static final int SHOW_TEST_FORM_SIZE_ACTION=0x1700;
	static final int GENERATE_JAVA_CODE_ACTION=0x1800;
	static final int LOCALIZE_ACTION=0x1900;
	static final int NEW_LOCALE_ACTION=0x1a00;
	static final int DELETE_LOCALE_ACTION=0x1b00;
	static final int EXTERNALIZE_STRINGS_ACTION=0x1c00;
	static final int INTERNALIZE_STRINGS_ACTION=0x1d00;
	static final int CHECK_UPDATES_ACTION=0x2300;
	static final int SHOW_BINDINGS_ACTION=0x3c00;

	/**
	 * Entries 0 to 4 of an action array go to setTexts in order: a label, an optional second text,
	 * a key stroke string, an icon resource path and a null. installAction never reads entry 5.
	 */
	private static final String[] UNDO_ACTION_DATA =
	{
		"&Undo",
		null,
		"control Z",
		"com/formdev/toolkit/resources/actions/undo.png",
		null,
		null,
	};

	private static final String[] REDO_ACTION_DATA =
	{
		"&Redo",
		null,
		JavaVersion.IS_MAC_OS_X ? "meta shift Z" : "control Y",
		"com/formdev/toolkit/resources/actions/redo.png",
		null,
		null,
	};

	private static final String[] REFRESH_ACTION_DATA =
	{
		"&Refresh Designer",
		"Refresh Designer",
		"F5",
		"com/formdev/toolkit/resources/actions/refresh.png",
		null,
		null,
	};

	/**
	 * Message ids continue past the six action entries, so 0x1406 is entry 6, the title pattern.
	 */
	static final int TEST_FORM_TITLE= 0x1406;
	static final int TEST_FORM_EMPTY= 0x1407;
	static final int TEST_FORM_FAILED_TITLE= 0x1408;
	static final int TEST_FORM_FAILED_MESSAGE= 0x1409;
	static final int TEST_FORM_FAILED_SHORT_MESSAGE= 0x140a;
	static final int TEST_FORM_UNSUPPORTED_CONTENT_TYPE= 0x140b;

	/**
	 * A doubled single quote is MessageFormat's escape for one quote, so the title shows its
	 * argument in single quotes.
	 */
	private static final String[] TEST_FORM_ACTION_DATA =
	{
		"&Test Form",
		null,
		JavaVersion.IS_MAC_OS_X ? "F8" : "F9",
		"com/garvodor/common/resources/actions/test_form.png",
		null,
		null,

		"Test Form ''{0}''",
		"(empty)",

		"Test Form failed",
		"Failed to create components.\n\nTake a look at the Error Log for details.",
		"Failed to create components.",
		"Content type \"{0}\" is not supported by this version of JFormDesigner.",
	};

	private static final String[] CLOSE_ALL_TEST_FORMS_DATA =
	{
		"Close All Test Forms",
		null,
		null,
		null,
		null,
		null,
	};

	private static final String[] AUTO_CLOSE_TEST_FORMS_DATA =
	{
		"Auto-close Test Forms",
		null,
		null,
		null,
		null,
		null,
	};

	private static final String[] SHOW_TEST_FORM_SIZE_DATA =
	{
		"Show Test Form Size",
		null,
		null,
		null,
		null,
		null,
	};

	/**
	 * Entries 6 and 7 of the code generation array: its title and an HTML message that takes
	 * arguments {0} and {1}.
	 */
	static final int JAVA_CODE_GEN_TITLE= 0x1806;
	static final int JAVA_CODE_GEN_SUCCESS= 0x1807;

	private static final String[] GENERATE_JAVA_CODE_DATA =
	{
		"&Generate Java Code",
		null,
		"control G",
		"com/garvodor/common/resources/actions/java_code_gen.png",
		null,
		null,

		"Java Code Generation",
		"<html>Successfully generated \"{0}\".<br><br>Folder: {1}</html>",
	};

	private static final String[] LOCALIZE_DATA =
	{
		"&Localize...",
		null,
		"control L",
		"com/garvodor/common/resources/actions/localize.png",
		null,
		null,
	};

	private static final String[] NEW_LOCALE_DATA =
	{
		"&New Locale...",
		null,
		null,
		"com/garvodor/common/resources/actions/new_locale.png",
		null,
		null,
	};

	private static final String[] DELETE_LOCALE_DATA =
	{
		"&Delete Locale...",
		null,
		null,
		"com/garvodor/common/resources/actions/delete_locale.png",
		null,
		null,
	};

	private static final String[] EXTERNALIZE_DATA =
	{
		"&Externalize Strings...",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null,
	};

	private static final String[] INTERNALIZE_DATA =
	{
		"&Internalize Strings...",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null,
	};

	static final int CHECK_UPDATES_TITLE= 0x2306;

	private static final String[] CHECK_UPDATES_DATA =
	{
		"&Check for Updates...",
		null,
		null,
		null,
		null,
		null,

		"Check for Updates",
	};

	/**
	 * Reached through ids 0x26xx; its messages at entries 6 to 15 take up to four arguments.
	 */
	private static final String[] CUSTOMIZE_DATA =
	{
		"C&ustomize...",
		null,
		null,
		null,
		null,
		null,

		"Customize",
		"Failed to create customizer \"{0}\".",
		"Failed to pass the component to customizer \"{0}\".",
		"\n\nSee the error log for details.",
		"\"{0}\" is no java.beans.Customizer.",
		"\"{0}\" is no java.awt.Component.",
		"The customizer changed a property without a name.",
		"Customizer \"{0}\" changed the unknown property \"{1}\".",
		"Customizer \"{0}\" changed the read-only property \"{1}\".",
		"Customizer \"{0}\" set property \"{1}\" of type {2} to a value of type {3}.",
	};

	private static final String[] SHOW_BINDINGS_DATA =
	{
		"Show Bindings View",
		null,
		null,
		"com/garvodor/designer/resources/bindings.png",
		null,
		null,
	};

	/**
	 * Rows follow the high byte, 16 slots per row, and the last row ends at 0x3c. getString throws
	 * for a high byte above 0x3c, for a null slot, or for a low byte past the end of the array.
	 */
	private static final String[][] RESOURCE_TABLE =
	{
		/* 0x00-0x0f */	null, null, null, null, null, null, null, null, null, null, UNDO_ACTION_DATA, REDO_ACTION_DATA, null, null, null, null,
		/* 0x10-0x1f */	null, null, null, REFRESH_ACTION_DATA, TEST_FORM_ACTION_DATA, CLOSE_ALL_TEST_FORMS_DATA, AUTO_CLOSE_TEST_FORMS_DATA, SHOW_TEST_FORM_SIZE_DATA, GENERATE_JAVA_CODE_DATA, LOCALIZE_DATA, NEW_LOCALE_DATA, DELETE_LOCALE_DATA, EXTERNALIZE_DATA, INTERNALIZE_DATA, null, null,
		/* 0x20-0x2f */	null, null, null, CHECK_UPDATES_DATA, null, null, CUSTOMIZE_DATA, null, null, null, null, null, null, null, null, null,
		/* 0x30-0x3c */	null, null, null, null, null, null, null, null, null, null, null, null, SHOW_BINDINGS_DATA,
	};
// @formatter:on

	// high byte selects the string array, low byte the index within it
	static String getString( int id ) {
		// Example: TEST_FORM_FAILED_MESSAGE 0x1409 gives row 0x14, entry 9.
		return RESOURCE_TABLE[id >> 8][id & 255];
	}

	static String getFormattedString( int id, Object... args ) {
		// Example: TEST_FORM_TITLE with "Main" gives Test Form 'Main'.
		return MessageFormat.format( getString( id ), args );
	}

	static void installAction( BaseAction action, int id ) {
		int i = id;
		// Arguments are evaluated left to right, so the five calls read entries id through id+4 in
		// order.
		action.setTexts( getString( i++ ),
			getString( i++ ),
			getString( i++ ),
			getString( i++ ),
			getString( i++ ) );
	}
}
