/*
 * Stateless static helpers used across the designer, grouped by topic: comparing, null handling,
 * splitting and joining, names, display texts, paths, arrays and deferred runs on the event
 * dispatch thread. The two settings flags are read once from system properties when the class
 * loads. The split and join methods with separator and escape characters work as a pair, so a
 * joined string splits back into its parts. The deferred-run helpers keep no state of their own:
 * the caller passes a guard or holder object, and requests that share one object are merged or
 * dropped.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.function.Function;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * Static helpers for strings, names, paths and arrays.
 */
public class StringUtils
{
	/** Debug output; set with the system property "designer.debug". */
	public static final boolean DEBUG = Boolean.getBoolean( "designer.debug" );

	/** Narrower editor layouts; set with the system property "designer.compactLayout". */
	public static boolean compactLayout = Boolean.getBoolean( "designer.compactLayout" );

	/** Orders strings as {@link #compareStrings(String, String)} does. */
	public static final Comparator<String> STRING_ORDER = StringUtils::compareStrings;

	private StringUtils() {
	}

	//---- comparing ----------------------------------------------------------

	public static boolean safeEquals( Object o1, Object o2 ) {
		// Identity covers two nulls and the same object. Otherwise o1's equals decides, and a null
		// o1 with a non-null o2 gives false.
		return (o1 == o2) || (o1 != null && o1.equals( o2 ));
	}

	/**
	 * Null sorts first; otherwise ignoring case, and by case only when the strings are equal
	 * ignoring case.
	 */
	public static int compareStrings( String s1, String s2 ) {
		// Two nulls compare equal, and a single null sorts before any string, e.g. (null, "a")
		// gives -1.
		if( s1 == null || s2 == null )
			return (s1 == s2) ? 0 : (s1 == null) ? -1 : 1;
		int result = s1.compareToIgnoreCase( s2 );
		// The case-sensitive tie-break keeps distinct strings from comparing equal: "a" and "A"
		// tie ignoring case, then compareTo puts "A" first because 'A' (65) is below 'a' (97).
		return (result != 0) ? result : s1.compareTo( s2 );
	}

	/**
	 * Matches a pattern with the wildcards '*' and '?'.
	 */
	public static boolean matchesPattern( String pattern, String s ) {
		// The look-around split cuts before and after each '*' or '?', so every wildcard becomes a
		// part of its own. For "a*.txt" the parts are "a", "*" and ".txt".
		StringBuilder regex = new StringBuilder();
		// Text parts are quoted so that regex characters such as '.' stay literal; "a*.txt"
		// becomes quoted "a", then ".*", then quoted ".txt".
		for( String part : pattern.split( "(?=[*?])|(?<=[*?])" ) )
			regex.append( part.equals( "*" ) ? ".*" : part.equals( "?" ) ? "." : Pattern.quote( part ) );
		// String.matches needs the whole string to match, so "a*.txt" accepts "ab.txt" but not
		// "ab.txt.bak".
		return s.matches( regex.toString() );
	}

	//---- null and empty -----------------------------------------------------

	public static String emptyToNull( String s ) {
		// Only the empty string becomes null; a string of spaces is returned as is.
		return (s != null && s.isEmpty()) ? null : s;
	}

	public static String trimToNull( String s ) {
		// " \t " trims to "" and so gives null.
		return (s != null) ? emptyToNull( s.trim() ) : null;
	}

	/**
	 * Trims and turns each run of white space into one space.
	 */
	public static String normalizeWhitespace( String s ) {
		// The pattern also matches tabs and line breaks, so " a \t\n b " gives "a b". A null
		// string throws NullPointerException from trim.
		return s.trim().replaceAll( "\\s+", " " );
	}

	public static String defaultString( String s, String defaultValue ) {
		return (s != null) ? s : defaultValue;
	}

	/**
	 * Returns null if the string equals the default value, so that only changed values are stored.
	 */
	public static String nullIfDefault( String s, String defaultValue ) {
		// Two nulls also count as equal, giving null.
		return safeEquals( s, defaultValue ) ? null : s;
	}

	//---- splitting and joining ----------------------------------------------

	/**
	 * Splits at any of the delimiter characters; empty parts are skipped. Null gives an empty array.
	 */
	public static String[] split( String s, String delimiters ) {
		if( s == null )
			return new String[0];
		// Every character of delimiters is a delimiter on its own, so "a,,b" with "," gives {"a",
		// "b"}. countTokens sizes the array before the tokens are read.
		StringTokenizer st = new StringTokenizer( s, delimiters );
		String[] result = new String[st.countTokens()];
		for( int i = 0; i < result.length; i++ )
			result[i] = st.nextToken();
		return result;
	}

	/**
	 * Reverses {@link #join(String[], char, char)}: an escaped character is taken literally and an
	 * empty part gives null.
	 */
	public static String[] split( String s, char separator, char escape ) {
		// Integer.MAX_VALUE works as no limit, since the part count never reaches MAX_VALUE - 1.
		return split( s, separator, escape, Integer.MAX_VALUE );
	}

	/**
	 * Like {@link #split(String, char, char)}, but gives at most maxParts parts; the last part
	 * holds the rest of the string unchanged.
	 */
	public static String[] split( String s, char separator, char escape, int maxParts ) {
		ArrayList<String> parts = new ArrayList<>();
		StringBuilder part = new StringBuilder();
		int len = s.length();
		for( int i = 0; i < len; i++ ) {
			char ch = s.charAt( i );
			// This runs before the character is looked at, so once maxParts - 1 parts exist the
			// rest is copied raw, escapes included. With ',' and '\' and maxParts 2, "a,b\,c"
			// gives "a" and "b\,c". A maxParts of 1 makes the whole string one part.
			if( parts.size() == maxParts - 1 ) {
				part.append( s, i, len );
				break;
			}
			// An escape takes the next character literally. An escape as the last character has
			// nothing to escape and is kept as a plain character.
			if( ch == escape && i + 1 < len )
				part.append( s.charAt( ++i ) );
			else if( ch == separator ) {
				// An empty part becomes null, so "a,,b" gives {"a", null, "b"}.
				parts.add( emptyToNull( part.toString() ) );
				part.setLength( 0 );
			} else
				part.append( ch );
		}
		// The last part is always added, so there is one more part than unescaped separators: ""
		// gives {null} and "a," gives {"a", null}.
		parts.add( emptyToNull( part.toString() ) );
		return parts.toArray( new String[parts.size()] );
	}

	public static String join( Object[] items, String separator ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < items.length; i++ ) {
			if( i > 0 )
				buf.append( separator );
			// StringBuilder.append(Object) writes a null item as "null".
			buf.append( items[i] );
		}
		return buf.toString();
	}

	/**
	 * Joins with the separator; separator and escape characters in the parts are escaped, and
	 * null parts are written empty.
	 */
	public static String join( String[] items, char separator, char escape ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < items.length; i++ ) {
			// The separator goes before every item but the first, even before a null one. The null
			// item's slot stays empty, so the part count survives the round trip.
			if( i > 0 )
				buf.append( separator );
			String item = items[i];
			// Null and "" both write an empty slot, and both split back to null.
			if( item == null )
				continue;
			for( int j = 0; j < item.length(); j++ ) {
				char ch = item.charAt( j );
				// Escaping the escape character too lets split tell it from an escaped separator:
				// with ',' and '\', {"a,b", null, "c\"} gives "a\,b,,c\\".
				if( ch == separator || ch == escape )
					buf.append( escape );
				buf.append( ch );
			}
		}
		return buf.toString();
	}

	/**
	 * Splits at the delimiter characters, as {@link StringTokenizer} does: the parts hold no
	 * delimiters and empty parts are skipped.
	 */
	public static String[] tokenize( String s, String delimiters ) {
		// Unlike split(String, String), a null string is not turned into an empty array;
		// StringTokenizer's constructor throws NullPointerException.
		StringTokenizer st = new StringTokenizer( s, delimiters );
		String[] parts = new String[st.countTokens()];
		for( int i = 0; i < parts.length; i++ )
			parts[i] = st.nextToken();
		return parts;
	}

	//---- replacing ----------------------------------------------------------

	public static String replace( String s, String target, String replacement ) {
		// Every occurrence of the literal target is replaced; no regular expression is involved.
		return s.replace( target, replacement );
	}

	/**
	 * Replaces each match of the regular expression with the text the replacer gives for it.
	 */
	public static String replaceAll( String s, String regex, Function<MatchResult, String> replacer ) {
		// The regex is compiled on every call. Matcher.replaceAll reads the replacer's result as a
		// replacement string, so '$' and '\' in it refer to groups or escape; literal text needs
		// Matcher.quoteReplacement.
		return Pattern.compile( regex ).matcher( s ).replaceAll( replacer );
	}

	public static String removeSuffix( String s, String suffix ) {
		return s.endsWith( suffix ) ? s.substring( 0, s.length() - suffix.length() ) : s;
	}

	public static String trimPrefix( String s, String prefix ) {
		return s.startsWith( prefix ) ? s.substring( prefix.length() ) : s;
	}

	public static String ensureSuffix( String s, String suffix ) {
		return s.endsWith( suffix ) ? s : s + suffix;
	}

	//---- names --------------------------------------------------------------

	/**
	 * "get" and "name" give "getName".
	 */
	public static String capitalize( String prefix, String name ) {
		return prefix + capitalize( name );
	}

	public static String capitalize( String s ) {
		// Only the first character changes: "url" gives "Url" and "xMax" gives "XMax". An empty
		// string is returned unchanged.
		return s.isEmpty() ? s : Character.toUpperCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	public static String decapitalize( String s ) {
		// This follows the JavaBeans rule: "Name" gives "name", but a name starting with two
		// capitals stays, so "URL" stays "URL".
		return Introspector.decapitalize( s );
	}

	/**
	 * "backgroundColor" gives "Background Color".
	 */
	public static String toDisplayName( String s ) {
		StringBuilder buf = new StringBuilder( s.length() + 8 );
		// A space goes only between a lower-case and an upper-case letter, so a run of capitals
		// stays together: "getURLText" gives "Get URLText".
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			if( i == 0 )
				ch = Character.toUpperCase( ch );
			else if( Character.isUpperCase( ch ) && Character.isLowerCase( s.charAt( i - 1 ) ) )
				buf.append( ' ' );
			buf.append( ch );
		}
		return buf.toString();
	}

	public static String unqualifiedClassName( Class<?> cls ) {
		// Class.getName gives the binary name, so a nested class keeps its '$', e.g. "Map$Entry"
		// for Map.Entry.
		return unqualifiedClassName( cls.getName() );
	}

	/**
	 * The part after the last dot: "javax.swing.JButton" gives "JButton".
	 */
	public static String unqualifiedClassName( String className ) {
		// Without a dot, lastIndexOf gives -1 and the whole name is returned.
		return className.substring( className.lastIndexOf( '.' ) + 1 );
	}

	/**
	 * The part before the last dot, or null if there is none.
	 */
	public static String packageName( String className ) {
		int index = className.lastIndexOf( '.' );
		// A name without a dot, or whose only dot is its first character, gives null.
		return (index > 0) ? className.substring( 0, index ) : null;
	}

	public static String nameOrClassName( String name, String className ) {
		return (name != null) ? name : unqualifiedClassName( className );
	}

	/**
	 * Turns names of array classes into Java source form: "[Ljava.lang.String;" gives
	 * "java.lang.String[]" and "[I" gives "int[]". Other names stay.
	 */
	public static String javaTypeName( String name ) {
		// Counts the leading '[' characters, one per array dimension.
		int dims = 0;
		while( dims < name.length() && name.charAt( dims ) == '[' )
			dims++;
		if( dims == 0 )
			return name;

		String type;
		// The character after the brackets is a primitive code or 'L' for a class. "[[I" has two
		// dimensions and 'I', giving "int[][]".
		switch( name.charAt( dims ) ) {
			case 'Z': type = "boolean"; break;
			case 'B': type = "byte"; break;
			case 'C': type = "char"; break;
			case 'S': type = "short"; break;
			case 'I': type = "int"; break;
			case 'J': type = "long"; break;
			case 'F': type = "float"; break;
			case 'D': type = "double"; break;
			// Drops the leading 'L' and the trailing ';' of a class descriptor, so
			// "[Ljava.lang.String;" gives "java.lang.String" before the brackets are added.
			default:  type = name.substring( dims + 1, name.length() - 1 ); break;
		}
		StringBuilder buf = new StringBuilder( type );
		for( int i = 0; i < dims; i++ )
			buf.append( "[]" );
		return buf.toString();
	}

	public static Class<?> getWrapperClass( Class<?> cls ) {
		if( !cls.isPrimitive() )
			return cls;
		if( cls == int.class ) return Integer.class;
		if( cls == boolean.class ) return Boolean.class;
		if( cls == long.class ) return Long.class;
		if( cls == double.class ) return Double.class;
		if( cls == float.class ) return Float.class;
		if( cls == char.class ) return Character.class;
		if( cls == short.class ) return Short.class;
		if( cls == byte.class ) return Byte.class;
		// The eight other primitives are handled above, so only void.class reaches this line.
		return Void.class;
	}

	/**
	 * Returns the value in the given Number class, e.g. Integer 1 for Integer.class.
	 */
	public static Number numberOf( Class<?> numberType, int value ) {
		// Integer.class and every other type, null included, fall through to Integer.
		if( numberType == Long.class ) return Long.valueOf( value );
		if( numberType == Double.class ) return Double.valueOf( value );
		if( numberType == Float.class ) return Float.valueOf( value );
		// The casts keep only the low bits: 70000 gives Short 4464, and 300 gives Byte 44.
		if( numberType == Short.class ) return Short.valueOf( (short) value );
		if( numberType == Byte.class ) return Byte.valueOf( (byte) value );
		return Integer.valueOf( value );
	}

	//---- display texts ------------------------------------------------------

	/**
	 * "text (detail)", or only the text if the detail is null.
	 */
	public static String withDetail( String text, String detail ) {
		return (detail != null) ? text + " (" + detail + ")" : text;
	}

	/**
	 * "name:" for a label.
	 */
	public static String toLabelText( String s ) {
		return s.endsWith( ":" ) ? s : s + ':';
	}

	/**
	 * The value's string, or "(none)" for null and empty values.
	 */
	public static String toDisplayString( Object value ) {
		// "".equals(value) holds only for an empty String; other values are shown through
		// toString.
		return (value == null || "".equals( value )) ? "(none)" : value.toString();
	}

	/**
	 * Shows control characters in escaped form, so that e.g. a line separator value is visible.
	 */
	public static String displayValue( String s ) {
		if( s == null )
			return null;
		StringBuilder buf = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			// Line feed, carriage return and tab get their short escapes. Other characters below
			// space are written as a backslash, 'u' and four hex digits, e.g. 0007 for character
			// 7. Characters from space upwards are kept.
			switch( ch ) {
				case '\n': buf.append( "\\n" ); break;
				case '\r': buf.append( "\\r" ); break;
				case '\t': buf.append( "\\t" ); break;
				default:
					if( ch < ' ' )
						buf.append( String.format( "\\u%04x", (int) ch ) );
					else
						buf.append( ch );
			}
		}
		return buf.toString();
	}

	public static String escapeHtml( String s ) {
		StringBuilder buf = new StringBuilder( s.length() + 16 );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			// Each character is handled once, so an existing entity is escaped again: "&lt;"
			// becomes "&amp;lt;".
			switch( ch ) {
				case '<': buf.append( "&lt;" ); break;
				case '>': buf.append( "&gt;" ); break;
				case '&': buf.append( "&amp;" ); break;
				case '"': buf.append( "&quot;" ); break;
				default:  buf.append( ch ); break;
			}
		}
		return buf.toString();
	}

	/**
	 * Escapes the value's string for HTML and keeps its line breaks and tabs.
	 */
	public static String toHtml( Object value ) {
		// Escaping comes before the replacements, so the inserted <br> and &nbsp; are not escaped
		// themselves. String.valueOf shows a null value as "null".
		return escapeHtml( String.valueOf( value ) ).replace( "\n", "<br>" ).replace( "\t", "&nbsp;&nbsp;" );
	}

	/**
	 * The simple name, followed by the package in the inactive text style.
	 */
	public static StyledTextBuilder styledTypeName( String typeName ) {
		// "javax.swing.JButton" gives "JButton" followed by " - javax.swing" in the inactive
		// style; a name without a package stays plain text.
		String pkg = packageName( typeName );
		if( pkg == null )
			return new StyledTextBuilder( typeName );
		return createPathText( unqualifiedClassName( typeName ), pkg );
	}

	/**
	 * The name, followed by the path in the inactive text style.
	 */
	public static StyledTextBuilder createPathText( String name, String path ) {
		return new StyledTextBuilder( name.length() + path.length() + 3 )
			.appendString( name ).appendWithStyle( " - " + path, StyleSpec.INACTIVE_TEXT );
	}

	/**
	 * The method, followed by the property name in the inactive text style.
	 */
	public static StyledTextBuilder buildStyledText( String method, String propertyName ) {
		// "setText" and "text" give "setText (text)". The extra capacity of 3 covers " (" and ")".
		return new StyledTextBuilder( method.length() + propertyName.length() + 3 )
			.appendString( method ).appendWithStyle( " (" + propertyName + ")", StyleSpec.INACTIVE_TEXT );
	}

	//---- files and paths ----------------------------------------------------

	/**
	 * "Login.jfd" gives "Login"; a name without extension stays.
	 */
	public static String stripExtension( String fileName ) {
		int index = fileName.lastIndexOf( '.' );
		// A dot at index 0 is not taken as an extension, so ".gitignore" stays; "a.b.jfd" gives
		// "a.b".
		return (index > 0) ? fileName.substring( 0, index ) : fileName;
	}

	/**
	 * Removes "." and ".." parts; null stays null.
	 */
	public static File normalizeFile( File file ) {
		// Path.normalize works on the path text only. It neither reads the file system nor
		// resolves symbolic links.
		return (file != null) ? file.toPath().normalize().toFile() : null;
	}

	/**
	 * A relative path is resolved against the base; an absolute path is returned as is.
	 */
	public static String joinPath( String base, String path ) {
		return new File( path ).isAbsolute() ? path : new File( base, path ).getPath();
	}

	/**
	 * Returns the absolute path relative to the base directory, with '/' separators. Without
	 * canonical, only paths inside the base are made relative; with canonical, symbolic links are
	 * resolved first and paths outside the base get "..". Otherwise the given path instance is
	 * returned, as for relative paths.
	 */
	public static String relativePath( String base, String path, boolean canonical ) {
		File file = new File( path );
		if( !file.isAbsolute() )
			return path;
		try {
			File baseFile = new File( base );
			// The base may be relative, so it is made absolute before comparing. The canonical
			// form resolves symbolic links and may read the file system, hence the IOException.
			Path basePath = canonical ? baseFile.getCanonicalFile().toPath() : baseFile.getAbsoluteFile().toPath().normalize();
			Path filePath = canonical ? file.getCanonicalFile().toPath() : file.toPath().normalize();
			// Path.startsWith compares whole name elements, so "/proj2/x" does not count as inside
			// "/proj".
			if( !canonical && !filePath.startsWith( basePath ) )
				return path;
			// With base "/proj", "/proj/src/A.java" gives "src/A.java", and in canonical mode
			// "/other/x" gives "../other/x". Separators become '/' on every platform.
			return basePath.relativize( filePath ).toString().replace( File.separatorChar, '/' );
		} catch( IOException | IllegalArgumentException ex ) {
			// relativize throws IllegalArgumentException for paths with different roots, e.g. two
			// Windows drives; the path is then returned unchanged.
			return path;
		}
	}

	//---- arrays -------------------------------------------------------------

	public static boolean contains( Object[] array, Object value ) {
		return indexOf( array, value ) >= 0;
	}

	public static int indexOf( Object[] array, Object value ) {
		// This is a linear search with safeEquals, so a null value finds the first null element.
		for( int i = 0; i < array.length; i++ ) {
			if( safeEquals( array[i], value ) )
				return i;
		}
		return -1;
	}

	public static int sum( int[] values ) {
		// The int sum wraps around silently on overflow.
		int sum = 0;
		for( int value : values )
			sum += value;
		return sum;
	}

	/**
	 * Groups sorted indices into ranges of consecutive indices; each range holds start, end
	 * (inclusive) and count. {1,2,5} gives {{1,2,2},{5,5,1}}.
	 */
	public static int[][] toRanges( int[] indices ) {
		// Repeated or unsorted indices split into more ranges: {1,1,2} gives {1,1,1} and {1,2,2}.
		// An empty array gives no ranges.
		ArrayList<int[]> ranges = new ArrayList<>();
		for( int i = 0; i < indices.length; i++ ) {
			int start = indices[i];
			// The inner loop moves the outer index to the end of the run, so the outer i++ starts
			// the next range. For {1,2,5} the first range ends at i = 1.
			while( i + 1 < indices.length && indices[i + 1] == indices[i] + 1 )
				i++;
			ranges.add( new int[] { start, indices[i], indices[i] - start + 1 } );
		}
		return ranges.toArray( new int[ranges.size()][] );
	}

	/**
	 * Null arrays count as empty.
	 */
	public static <T> T[] concat( T[] array1, T[] array2 ) {
		// With one null array the other array itself is returned, not a copy; two nulls give null.
		if( array1 == null || array2 == null )
			return (array1 != null) ? array1 : array2;
		// Arrays.copyOf keeps array1's runtime component type, so every element of array2 must fit
		// it or arraycopy throws ArrayStoreException.
		T[] result = java.util.Arrays.copyOf( array1, array1.length + array2.length );
		System.arraycopy( array2, 0, result, array1.length, array2.length );
		return result;
	}

	/**
	 * Appends the value; a null array counts as empty.
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> T[] add( T[] array, T value ) {
		if( array == null ) {
			// Without an array to take a type from, the component type is the value's runtime
			// class; a null value throws NullPointerException.
			array = (T[]) Array.newInstance( value.getClass(), 1 );
			array[0] = value;
			return array;
		}
		return insertAt( array, array.length, value );
	}

	public static <T> T[] insertAt( T[] array, int index, T value ) {
		// The index may range from 0 to array.length, and elements from the index on move one
		// place right. A new array is always returned.
		T[] result = newArray( array, array.length + 1 );
		System.arraycopy( array, 0, result, 0, index );
		result[index] = value;
		System.arraycopy( array, index, result, index + 1, array.length - index );
		return result;
	}

	public static <T> T[] removeAt( T[] array, int index ) {
		T[] result = newArray( array, array.length - 1 );
		System.arraycopy( array, 0, result, 0, index );
		System.arraycopy( array, index + 1, result, index, array.length - index - 1 );
		return result;
	}

	/**
	 * Removes all elements equal to the value.
	 */
	public static <T> T[] remove( T[] array, T value ) {
		int index;
		// Each pass searches from the start of the new array that removeAt returned. With no
		// match, the given array itself is returned.
		while( (index = indexOf( array, value )) >= 0 )
			array = removeAt( array, index );
		return array;
	}

	/**
	 * The elements that are instances of the type, in their order.
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> T[] filterByType( Object[] array, Class<T> type ) {
		ArrayList<T> result = new ArrayList<>( array.length );
		for( Object o : array ) {
			// isInstance is false for null, so null elements are dropped.
			if( type.isInstance( o ) )
				result.add( (T) o );
		}
		return result.toArray( (T[]) Array.newInstance( type, result.size() ) );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T[] newArray( T[] array, int length ) {
		// Uses the given array's runtime component type, so a String[] stays a String[] after
		// insertAt or removeAt.
		return (T[]) Array.newInstance( array.getClass().getComponentType(), length );
	}

	//---- deferred runs ------------------------------------------------------

	/**
	 * Runs the runnable later on the event dispatch thread. Further requests with the same guard
	 * are dropped until it has run, so bursts of changes run it once.
	 */
	public static void runLater( ChangeGuardHost guard, Runnable runnable ) {
		// The check and set happen under the guard's lock, so two threads cannot both schedule a
		// run.
		synchronized( guard ) {
			if( guard.guardActive )
				return;
			guard.guardActive = true;
		}
		EventQueue.invokeLater( () -> {
			synchronized( guard ) {
				// The flag is cleared before the runnable runs, so a change caused by the run
				// itself can schedule another run instead of being dropped.
				guard.guardActive = false;
			}
			runnable.run();
		} );
	}

	/**
	 * Runs the runnable later on the event dispatch thread. Runnables given with the same holder
	 * before it ran replace it, so only the last of a burst runs.
	 */
	public static void runCoalesced( MessageList<Runnable> pending, Runnable runnable ) {
		// A non-null holder value means a run is already queued; only the value is swapped, so
		// that run picks up the latest runnable.
		boolean scheduled = (pending.value != null);
		pending.value = runnable;
		if( scheduled )
			return;
		EventQueue.invokeLater( () -> {
			Runnable last = pending.value;
			// The holder is cleared before the run, so the runnable can queue a new run through
			// the same holder.
			pending.value = null;
			last.run();
		} );
	}

	/**
	 * Runs the runnable unless the guard is already active, e.g. because the runnable itself
	 * caused the change that called this.
	 */
	public static void runGuarded( ChangeGuardHost guard, Runnable runnable ) {
		if( guard.guardActive )
			return;
		guard.guardActive = true;
		// The finally resets the guard even when the runnable throws; otherwise every later call
		// would be skipped.
		try {
			runnable.run();
		} finally {
			guard.guardActive = false;
		}
	}
}
