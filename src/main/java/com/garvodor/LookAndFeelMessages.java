/*
 * Holds the message strings for the look and feel change action and resolves packed indexes to
 * them. An index keeps the table number in its upper bits and the position in its low eight bits.
 * For example, LOAD_CLASS_NOTE_INDEX (5) reads table 0, entry 5.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages of the Change Look and Feel action.
 */
class LookAndFeelMessages
{
	private static final int BASE_INDEX = 0x00;

	static final int TITLE_INDEX =
		BASE_INDEX + 0;
	static final int JAR_MISSING_INDEX =
		BASE_INDEX + 1;
	static final int CREATE_FAILED_INDEX =
		BASE_INDEX + 2;
	static final int RESTART_INDEX =
		BASE_INDEX + 3;
	static final int PROBLEM_TITLE_INDEX =
		BASE_INDEX + 4;

	static final int LOAD_CLASS_NOTE_INDEX =
		BASE_INDEX + 5;
	static final int LOAD_CLASS_FAILED_INDEX =
		BASE_INDEX + 6;

	private static final String[] messages =
	{
		// #0
		"Change Look and Feel",

		// #1
		"JAR file \"{0}\" for Look and Feel \"{1}\" does not exist.",

		// #2
		"Failed to create Look and Feel \"{0}\".\n\n{1}.",

		// #3
		"Please restart JFormDesigner in order to enable the changes to the Look and Feels.",

		// #4
		"Look and Feel problem",


		// #5
		"Failed to load the look and feel related class \"{0}\". " +
		"This may happen if a bean uses its own UI delegates.\n\n",

		// #6
		"Failed to load the look and feel related class \"{0}\".",

	};

	private static final String[][] messageTable =
	{
		messages,
	};

	static String getMessage(int i)
	{
		return messageTable[i >> 8][i & 0xff];
	}

	static String formatMessage(
		int messageIndex, Object... arguments )
	{
		// Placeholders such as {0} in the looked-up pattern are filled from the arguments in
		// order.
		return MessageFormat.format(
			getMessage( messageIndex ), arguments );
	}

	static void showMessageDialog(
		BaseAction action, int base )
	{
		// Passes five consecutive messages starting at base to the action; with TITLE_INDEX as
		// base, that is entries 0 through 4.
		action.setTexts(
			getMessage( base + 0 ),
			getMessage( base + 1 ),
			getMessage( base + 2 ),
			getMessage( base + 3 ),
			getMessage( base + 4 ) );
	}

}
