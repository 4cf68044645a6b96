package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility functions for {@link java.util.prefs.Preferences}.
 */
public class PreferencesUtils
{
	/**
	 * Stores the given string in the given prefs node, unless it is the same as the default value.
	 * That is, if the given string is the same as the default value, the value in the
	 * preferences node is removed.
	 *
	 * @param prefs	    the preferences node where to store the value
	 * @param key	    the key
	 * @param str	    the value to store
	 * @param defValue  the default value (can be <code>null</code>)
	 *
	 * @see #putIntOrRemove
	 * @see #putBooleanOrRemove
	 * @see #putCharOrRemove
	 */
	public static void putStringOrRemove( Preferences prefs, String key, String str, String defValue ) {
		// The identity check also covers both values being null; storing the default removes the
		// key, so a later read falls back to the caller's default.
		if( str == defValue || str.equals( defValue ) )
			prefs.remove( key );
		else
			prefs.put( key, str );
	}

	/**
	 * Stores the given integer in the given prefs node, unless it is the same as the default value.
	 * That is, if the given value is the same as the default value, the value in the
	 * preferences node is removed.
	 *
	 * @param prefs	   the preferences node where to store the value
	 * @param key	   the key
	 * @param value	   the value
	 * @param defValue the default value
	 *
	 * @see #putStringOrRemove
	 * @see #putLongOrRemove
	 */
	public static void putIntOrRemove( Preferences prefs, String key, int value, int defValue ) {
		if( value != defValue )
			prefs.putInt( key, value );
		else
			prefs.remove( key );
	}

	/**
	 * Stores the given long integer in the given prefs node, unless it is the same as the default value.
	 * That is, if the given value is the same as the default value, the value in the
	 * preferences node is removed.
	 *
	 * @param prefs	   the preferences node where to store the value
	 * @param key	   the key
	 * @param value	   the value
	 * @param defValue the default value
	 *
	 * @see #putStringOrRemove
	 * @see #putIntOrRemove
	 */
	public static void putLongOrRemove( Preferences prefs, String key, long value, long defValue ) {
		if( value != defValue )
			prefs.putLong( key, value );
		else
			prefs.remove( key );
	}

	/**
	 * Stores the given boolean in the given prefs node, unless it is the same as the default value.
	 * That is, if the given value is the same as the default value, the value in the
	 * preferences node is removed.
	 *
	 * @param prefs	   the preferences node where to store the value
	 * @param key	   the key
	 * @param value	   the value
	 * @param defValue the default value
	 *
	 * @see #putStringOrRemove
	 */
	public static void putBooleanOrRemove( Preferences prefs, String key, boolean value, boolean defValue ) {
		if( value != defValue )
			prefs.putBoolean( key, value );
		else
			prefs.remove( key );
	}

	/**
	 * Retrieves a char from the given prefs node.
	 *
	 * @param prefs	   the preferences node where to read the value from
	 * @param key	   the key
	 * @param defValue the default value
	 * @return		   the retrieved char or the default char if the key doesn't exist
	 *
	 * @see #putCharOrRemove
	 * @see #getEnum
	 */
	public static char getChar( Preferences prefs, String key, char defValue ) {
		String s = prefs.get( key, null );
		// An empty stored string gives defValue; only the first char is used.
		return (s != null && s.length() > 0) ? s.charAt( 0 ) : defValue;
	}

	/**
	 * Stores the given char in the given prefs node, unless it is the same as the default value.
	 * That is, if the given value is the same as the default value, the value in the
	 * preferences node is removed.
	 *
	 * @param prefs	   the preferences node where to store the value
	 * @param key	   the key
	 * @param value	   the value
	 * @param defValue the default value
	 *
	 * @see #getChar
	 * @see #putEnumOrRemove
	 */
	public static void putCharOrRemove( Preferences prefs, String key, char value, char defValue ) {
		// A zero char is never stored, so it always reads back as defValue.
		if( value != defValue && value != 0 )
			prefs.put( key, new String( new char[] { value } ) );
		else
			prefs.remove( key );
	}

	/**
	 * Retrieves an enum from the given prefs node.
	 * The default value is also used to get the type of the enum.
	 * <p>
	 * This method can also deal with changes in an enum (like adding enum values,
	 * reordering, etc), but not with removing enum values.
	 *
	 * @param prefs	   the preferences node where to read the value from
	 * @param key	   the key
	 * @param defValue the default value
	 * @return		   the retrieved enum value or the default enum value if the key doesn't exist
	 *				   or if the enum value is not found
	 *
	 * @see #getEnumByName
	 * @see #getChar
	 */
	public static <T extends Enum<T>> T getEnum( Preferences prefs, String key, T defValue ) {
		// Values are stored as ordinals; a missing key or a negative number gives defValue.
		int ordinal = prefs.getInt( key, -1 );
		if( ordinal < 0 )
			return defValue;

		// The enum type comes from defValue, so defValue must not be null.
		Class<T> enumClass = (Class<T>) defValue.getClass();
		T[] values = enumClass.getEnumConstants();
		// A constant with its own class body has a subclass as its class, for which
		// getEnumConstants returns null; then defValue is returned.
		if( values == null )
			return defValue;

		// quick search based on ordinal
		if( ordinal < values.length && values[ordinal].ordinal() == ordinal )
			return values[ordinal];

		// slow search (enum values were removed, inserted or reordered in Java source)
		for( T value : values ) {
			if( value.ordinal() == ordinal )
				return value;
		}

		// enum constant not found --> return default
		return defValue;
	}

	/**
	 * Stores the given enum in the given prefs node, unless it is the same as the default value.
	 *
	 * @see #getEnum
	 * @see #putCharOrRemove
	 * @see #putEnumNameOrRemove
	 */
	public static <T extends Enum<T>> void putEnumOrRemove( Preferences prefs, String key, T value, T defValue ) {
		if( value != defValue )
			prefs.putInt( key, value.ordinal() );
		else
			prefs.remove( key );
	}

	/**
	 * Retrieves an enum from the given preferences node.
	 * The default value is also used to get the type of the enum.
	 * <p>
	 * The value is stored using the constant name instead of the ordinal value.
	 * That is, this method is more robust compared to {@link #getEnum} if enum
	 * values are removed or inserted or reordered in the Java source code.
	 *
	 * @param prefs	   the preferences node where to read the value from
	 * @param key	   the key
	 * @param defValue the default value
	 * @return		   the retrieved enum value or the default enum value if the key doesn't exist
	 *				   or if the enum value is not found
	 *
	 * @see #putEnumNameOrRemove
	 * @see #getChar
	 * @see #getEnum
	 */
	public static <T extends Enum<T>> T getEnumByName( Preferences prefs, String key, T defValue ) {
		String name = prefs.get( key, null );
		if( name == null )
			return defValue;

		Class<T> enumClass = (Class<T>) defValue.getClass();
		// A name that matches no constant, e.g. a renamed one, gives defValue instead of an
		// exception.
		try {
			return Enum.valueOf( enumClass, name );
		} catch( IllegalArgumentException ex ) {
			// enum constant not found --> return default
			return defValue;
		}
	}

	/**
	 * Stores the given enum in the given prefs node, unless it is the same as the default value.
	 *
	 * @see #getEnumByName
	 * @see #putEnumOrRemove
	 * @see #putCharOrRemove
	 */
	public static <T extends Enum<T>> void putEnumNameOrRemove( Preferences prefs, String key, T value, T defValue ) {
		if( value != defValue )
			prefs.put( key, value.name() );
		else
			prefs.remove( key );
	}

	/**
	 * Retrieves a string array from the given prefs node.
	 *
	 * @see #putStringArray
	 */
	public static String[] getStringArray( Preferences prefs, String key ) {
		// Elements live under key+"1", key+"2", and so on; reading stops at the first missing
		// index and after at most 10000 entries.
		ArrayList<String> list = new ArrayList<>();
		for( int i = 0; i < 10000; i++ ) {
			String value = prefs.get( key + ( i + 1 ), null );
			if( value == null )
				break;
			list.add( value );
		}
		return list.toArray( new String[list.size()] );
	}

	/**
	 * Stores a string array into the given prefs node.
	 *
	 * @see #getStringArray
	 */
	public static void putStringArray( Preferences prefs, String key, String[] values ) {
		// put elements
		int i;
		for( i = 0; i < values.length; i++ )
			prefs.put( key + ( i + 1 ), values[i] );

		// remove elements in case that the array is now shorter than before
		while( prefs.get( key + ( i + 1 ), null ) != null )
			prefs.remove( key + ( ++i ) );
	}

	/**
	 * Retrieves a string from the given prefs node and
	 * translates escaped characters (tab, newline, etc).
	 *
	 * @see #putEscapedString
	 */
	public static String getEscapedString( Preferences prefs, String key, String defValue ) {
		String str = prefs.get( key, null );
		if( str == null )
			return defValue;

		// decode all escape sequences in a single pass so that an escaped backslash
		// followed by 't', 'n' or 'r' is not taken for a control character
		return Pattern.compile( "\\\\([tnr\\\\])" ).matcher( str ).replaceAll( m -> {
			switch( m.group( 1 ) ) {
				case "t": return "\t";
				case "n": return "\n";
				case "r": return "\r";
				// A backslash in a replacement string is itself an escape character, so it must be
				// quoted to yield one literal backslash.
				default:  return Matcher.quoteReplacement( "\\" );
			}
		} );
	}

	/**
	 * Puts a string to the given prefs node and
	 * escapes characters (tab, newline, etc).
	 *
	 * @see #getEscapedString
	 */
	public static void putEscapedString( Preferences prefs, String key, String value ) {
		// Backslashes are doubled first, so the backslashes added for newline, CR and tab are not
		// doubled again. Example: a tab between "a" and "b" is stored as the four characters a,
		// backslash, t, b.
		prefs.put( key, value
			.replaceAll( "\\\\", "\\\\\\\\" )
			.replaceAll( "\\n", "\\\\n" )
			.replaceAll( "\\r", "\\\\r" )
			.replaceAll( "\\t", "\\\\t" ) );
	}

	/**
	 * Retrieves a dimension from the given prefs node.
	 *
	 * @see #putDimension
	 */
	public static Dimension getDimension( Preferences prefs, String key, Dimension defValue ) {
		String s = prefs.get( key, null );
		if( s == null )
			return defValue;

		// Expects "width, height" as written by putDimension; spaces around the numbers are
		// trimmed. A missing comma or a non-number gives defValue.
		int index = s.indexOf( ',' );
		if( index < 0 )
			return defValue;

		try {
			int width = Integer.parseInt( s.substring( 0, index ).trim() );
			int height = Integer.parseInt( s.substring( index + 1 ).trim() );
			return new Dimension( width, height );
		} catch( NumberFormatException ex) {
			return defValue;
		}
	}

	/**
	 * Stores a dimension into the given prefs node.
	 *
	 * @see #getDimension
	 */
	public static void putDimension( Preferences prefs, String key, Dimension value ) {
		prefs.put( key, value.width + ", " + value.height );
	}

	/**
	 * Retrieves a rectangle from the given prefs node.
	 *
	 * @see #putRectangle
	 */
	public static Rectangle getRectangle( Preferences prefs, String key, Rectangle defValue ) {
		String s = prefs.get( key, null );
		if( s == null )
			return defValue;

		if( s.indexOf(',') < 0)
			return defValue;

		// Expects "x, y, width, height"; fewer than three commas give defValue, and a fourth comma
		// leaves the height unparseable, which also gives defValue.
		int i1 = s.indexOf(',');
		int i2 = s.indexOf(',', i1 + 1);
		int i3 = s.indexOf(',', i2 + 1);
		if( i1 < 0 || i2 < 0 || i3 < 0 )
			return defValue;

		try {
			int x = Integer.parseInt( s.substring(0, i1).trim() );
			int y = Integer.parseInt( s.substring(i1 + 1, i2).trim() );
			int width = Integer.parseInt( s.substring(i2 + 1, i3).trim() );
			int height = Integer.parseInt( s.substring(i3 + 1).trim() );
			return new Rectangle( x, y, width, height );
		} catch( NumberFormatException ex) {
			return defValue;
		}
	}

	/**
	 * Stores a rectangle into the given prefs node.
	 *
	 * @see #getRectangle
	 */
	public static void putRectangle( Preferences prefs, String key, Rectangle value ) {
		prefs.put( key, value.x + ", " + value.y + ", " + value.width + ", " + value.height );
	}

	public static long[] getLongArray( Preferences prefs, String key ) {
		return getLongArrayRadix( prefs, key, 10 );
	}

	/**
	 * A missing key or any unparseable element gives null. Empty tokens are skipped, an empty
	 * string reads as a zero-length array, and elements are not trimmed.
	 */
	public static long[] getLongArrayRadix( Preferences prefs, String key, int radix ) {
		String s = prefs.get( key, null );
		if( s == null )
			return null;

		StringTokenizer st = new StringTokenizer( s, "," );
		try {
			long[] values = new long[st.countTokens()];
			for( int i = 0; i < values.length; i++ )
				values[i] = Long.parseLong( st.nextToken(), radix );
			return values;
		} catch( NumberFormatException ex ) {
			return null;
		}
	}

	public static void putLongArray( Preferences prefs, String key, long[] values ) {
		putLongArrayRadix( prefs, key, values, 10 );
	}

	public static void putLongArrayRadix( Preferences prefs, String key, long[] values, int radix ) {
		// The capacity is only a guess of ten chars per value. With radix 16, {255, 16} is stored
		// as "ff,10", with no spaces.
		StringBuilder sb = new StringBuilder( values.length * 10 );
		for( int i = 0; i < values.length; i++ ) {
			if( i > 0 )
				sb.append( ',' );
			sb.append( Long.toString( values[i], radix ) );
		}
		prefs.put( key, sb.toString() );
	}

	/** Removes the listener; does nothing if it is not registered. */
	public static void removeChangeListener( Preferences prefs, PreferenceChangeListener l ) {
		try {
			prefs.removePreferenceChangeListener( l );
		} catch( IllegalArgumentException ex ) {
			// ignore
		}
	}

	public static void removeKeys( Preferences prefs, String... keys ) {
		for( String key : keys )
			prefs.remove( key );
	}

	public static boolean nodeExists( Preferences parent, String pathName ) {
		try {
			// A backing store failure is reported as false.
			return parent.nodeExists( pathName );
		} catch( BackingStoreException ex ) {
			return false;
		}
	}
}
