/*
 * Produces the pieces of Java source that code generation writes: string and number literals,
 * insets argument lists and identifier checks. It also holds the message texts, looked up by an
 * int key with the row in the high byte and the entry in the low byte. quote and appendEscaped
 * share one set of escaping rules. format(Number, boolean) builds on format(Number).
 */
package com.garvodor;

import java.awt.Insets;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;

import javax.lang.model.SourceVersion;

/**
 * Java source literals, identifier checks and the texts of the Java code generation. A text key's
 * high byte selects the row and its low byte the entry.
 */
class CodeStrings
{
	/**
	 * Only row 2 is filled here. Its null entries are slots without text, for which get returns
	 * null.
	 */
	private static final String[][] TABLE = new String[3][];

	static {
		TABLE[2] = new String[] { null,
			"Failed to generate the Java code of \"{0}\":\n{1}",
			"The form \"{0}\" was saved, but its Java code could not be generated:\n{1}",
			"Generate Java Code",
			null,
			"Please save the form before its Java code is generated.",
			"The Java file \"{1}\" of the form \"{0}\" is read-only.",
			"The form \"{0}\" was saved, but its Java file \"{1}\" is read-only.",
			null, null,
			"Save Form",
			"Save Form As",
			"\"{0}\" is not a valid Java class name.",
			"The form file \"{0}\" is read-only.",
			"Failed to save the form \"{0}\".",
			"Failed to write the form file \"{0}\":\n{1}",
			"Failed to save the resource bundles of the form.",
		};
	}

	static String get( int key ) {
		// For example, key 0x20c gives TABLE[2][12], the invalid class name message, and 0x20b
		// gives "Save Form As". A row or entry beyond the arrays throws
		// ArrayIndexOutOfBoundsException.
		return TABLE[key >> 8][key & 0xff];
	}

	static String get( int key, Object... args ) {
		// MessageFormat replaces {0} and {1} with the arguments in order. It treats single quotes
		// as quoting, so a text with an apostrophe would need it doubled.
		return MessageFormat.format( get( key ), args );
	}

	/**
	 * Java string literal of the given text; null gives "null". Control and non-ASCII characters
	 * are written as escapes, so the literal does not depend on the file encoding.
	 */
	static String quote( String s ) {
		if( s == null )
			return "null";

		// The capacity covers the text and the two quotes; escapes grow the buffer beyond that.
		StringBuilder buf = new StringBuilder( s.length() + 2 );
		buf.append( '"' );
		for( int i = 0; i < s.length(); i++ )
			appendEscaped( buf, s.charAt( i ), '"' );
		return buf.append( '"' ).toString();
	}

	static void appendEscaped( StringBuilder buf, char ch, char quote ) {
		switch( ch ) {
			case '\n': buf.append( "\\n" ); break;
			case '\r': buf.append( "\\r" ); break;
			case '\t': buf.append( "\\t" ); break;
			case '\b': buf.append( "\\b" ); break;
			case '\f': buf.append( "\\f" ); break;
			case '\\': buf.append( "\\\\" ); break;
			default:
				if( ch == quote )
					buf.append( '\\' ).append( ch );
				else if( ch < 0x20 || ch > 0x7e )
					buf.append( String.format( "\\u%04x", (int) ch ) );
				else
					buf.append( ch );
		}
	}

	/**
	 * A dot-separated name whose parts are Java identifiers and no keywords, e.g. "a.b.C".
	 */
	static boolean isValidIdentifier( String s ) {
		// SourceVersion.isName checks every dot-separated part. So "a.b.C" passes, while "a.class"
		// and "a..b" fail.
		return s != null && SourceVersion.isName( s );
	}

	/**
	 * A single Java identifier that is no keyword.
	 */
	static boolean isJavaIdentifier( String s ) {
		// SourceVersion.isIdentifier also accepts keywords, hence the extra keyword test. For
		// example, "value" passes and "int" fails.
		return s != null && SourceVersion.isIdentifier( s ) && !SourceVersion.isKeyword( s );
	}

	/**
	 * The four insets as constructor arguments: "top, left, bottom, right".
	 */
	static String formatInsets( Insets insets ) {
		// The order matches the Insets constructor, so Insets(1, 2, 3, 4) gives "1, 2, 3, 4".
		return insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right;
	}

	/**
	 * Java literal of a primitive number, e.g. "5L", "2.5F" or "(short) 3".
	 */
	static String format( Number n ) {
		if( n instanceof Long )
			return n + "L";
		if( n instanceof Short )
			return "(short) " + n;
		if( n instanceof Byte )
			return "(byte) " + n;
		if( n instanceof Float ) {
			float f = n.floatValue();
			if( Float.isNaN( f ) )
				return "Float.NaN";
			if( Float.isInfinite( f ) )
				return (f > 0) ? "Float.POSITIVE_INFINITY" : "Float.NEGATIVE_INFINITY";
			// A finite Float gets its toString plus F. For example, 2.5 gives "2.5F" and 1.0E10
			// gives "1.0E10F", both valid literals.
			return n + "F";
		}
		if( n instanceof Double ) {
			double d = n.doubleValue();
			if( Double.isNaN( d ) )
				return "Double.NaN";
			if( Double.isInfinite( d ) )
				return (d > 0) ? "Double.POSITIVE_INFINITY" : "Double.NEGATIVE_INFINITY";
		}
		if( n instanceof BigDecimal || n instanceof BigInteger )
			return "new " + n.getClass().getSimpleName() + "(" + quote( n.toString() ) + ")";
		// Integers and finite doubles are already valid literals as printed, e.g. "7" or "2.5",
		// since a decimal literal is a double without a suffix.
		return n.toString();
	}

	/**
	 * Java expression of a number object. Before Java 5 there is no autoboxing, so the wrapper
	 * is constructed.
	 */
	static String format( Number n, boolean autoboxing ) {
		// Big numbers are already object expressions and are never wrapped twice. Without
		// autoboxing, Long 5 becomes new Long(5L) and Short 3 becomes new Short((short) 3).
		if( autoboxing || n instanceof BigDecimal || n instanceof BigInteger )
			return format( n );
		return "new " + n.getClass().getSimpleName() + "(" + format( n ) + ")";
	}
}
