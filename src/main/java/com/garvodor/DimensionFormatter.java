/*
 * Collects static helpers for the value editors. Text values go through split, then parseValues,
 * which turns them into a fixed number of ints or throws IllegalArgumentException with a localized
 * message; toStrings and join go the other way. showDialog wraps a nested editor in a message
 * dialog and tells whether its value should stay.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Texts and helpers shared by the value editors: the "(default)" and "(none)" items, the
 * parsing and formatting of comma separated int values (sizes, insets, points, colors) and the
 * dialog that shows a nested editor.
 */
class DimensionFormatter
{
	/** Item that restores a property's default value. */
	static final String DEFAULT = ErrorMessages.getMessage( ErrorMessages.DEFAULT_TEXT );
	/** Name of an unnamed constant (e.g. a null value). */
	static final String DEFAULT_NAME = ErrorMessages.getMessage( ErrorMessages.DEFAULT_LABEL );
	/** Name of the item that stands for no value. */
	static final String NULL_ITEM_NAME = ErrorMessages.getMessage( ErrorMessages.NONE_TEXT );

	private static final String REMOVE_TEXT = "&Remove";

	private DimensionFormatter() {
	}

	/**
	 * Splits "1, 2,3" into "1", "2" and "3"; empty parts are kept, e.g. "1," gives "1" and "".
	 */
	static String[] split( String text ) {
		// Limit -1 keeps trailing empty strings, which String.split would otherwise drop.
		String[] values = text.split( ",", -1 );
		for( int i = 0; i < values.length; i++ )
			values[i] = values[i].trim();
		return values;
	}

	static String join( String[] values ) {
		return String.join( ", ", values );
	}

	static String[] toStrings( int... values ) {
		String[] strings = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			strings[i] = Integer.toString( values[i] );
		return strings;
	}

	/**
	 * Parses count int values. An empty or missing value takes defaultValue, or is an error if that
	 * is null. Errors show the expected syntax, or, if that is null, the value that failed.
	 */
	static int[] parseValues( String[] strings, Integer defaultValue, int count, String syntax, String[] names ) {
		// Too many values is a syntax error; too few are filled in by the loop below.
		if( strings.length > count )
			throw invalid( syntax, ErrorMessages.formatMessage( ErrorMessages.INVALID_SYNTAX, String.join( ", ", names ) ) );

		int[] values = new int[count];
		for( int i = 0; i < count; i++ ) {
			// Null or missing entries count as empty, e.g. strings {"5"} with count 2 and default
			// 0 give {5, 0}.
			String s = (i < strings.length && strings[i] != null) ? strings[i].trim() : "";
			if( s.isEmpty() ) {
				if( defaultValue == null )
					throw invalid( syntax, ErrorMessages.formatMessage( ErrorMessages.MISSING_VALUE, names[i] ) );
				values[i] = defaultValue;
				continue;
			}
			try {
				values[i] = Integer.parseInt( s );
			} catch( NumberFormatException ex ) {
				throw invalid( syntax, ErrorMessages.formatMessage( ErrorMessages.NOT_INTEGER, s ) );
			}
		}
		return values;
	}

	private static IllegalArgumentException invalid( String syntax, String message ) {
		// A given syntax replaces the detailed message, so a caller that passes one always shows
		// the same text.
		return new IllegalArgumentException( (syntax != null)
			? ErrorMessages.formatMessage( ErrorMessages.INVALID_SYNTAX, syntax )
			: message );
	}

	/**
	 * Shows the editor in a dialog with OK, Cancel and, if removable, Remove. OK runs okAction.
	 * Returns false only for Remove.
	 */
	static boolean showDialog( Component parent, String title, Component editor, boolean removable, Runnable okAction ) {
		String[] options = removable
			? new String[] { MessageDialog.OK_TEXT, MessageDialog.CANCEL_TEXT, REMOVE_TEXT }
			: new String[] { MessageDialog.OK_TEXT, MessageDialog.CANCEL_TEXT };
		int result = MessageDialog.showDialog( parent, title, editor, MessageDialog.PLAIN, options, 0, 1 );
		if( result == 0 )
			okAction.run();
		// Every result other than Remove, e.g. Cancel or a closed dialog, returns true without
		// running okAction.
		return result != 2;
	}
}
