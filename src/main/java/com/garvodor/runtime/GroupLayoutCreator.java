/*
 * Splits GroupLayout group strings into fields and keeps each brace-enclosed part whole within a
 * single field.
 */
package com.garvodor.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the string form of GroupLayout groups.
 */
public class GroupLayoutCreator
{
	/**
	 * Splits s at the delimiter, except inside braces. Empty fields become null, so "a::c"
	 * split at ':' gives "a", null, "c"; an empty string gives no tokens.
	 */
	public static String[] toTokens( String s, char delimiter ) {
		List<String> tokens = new ArrayList<>();
		if( s.isEmpty() )
			return new String[0];

		// depth counts open braces, so a delimiter inside braces is kept: "a{b:c}:d" split at ':'
		// gives "a{b:c}" and "d".
		int depth = 0;
		int start = 0;
		for( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt( i );
			if( c == '{' )
				depth++;
			else if( c == '}' )
				depth--;
			else if( c == delimiter && depth == 0 ) {
				tokens.add( token( s, start, i ) );
				start = i + 1;
			}
		}
		// The rest after the last delimiter is always added, so a trailing delimiter yields a
		// final null.
		tokens.add( token( s, start, s.length() ) );
		return tokens.toArray( new String[tokens.size()] );
	}

	private static String token( String s, int start, int end ) {
		return (start < end) ? s.substring( start, end ) : null;
	}
}
