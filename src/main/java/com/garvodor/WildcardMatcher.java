package com.garvodor;

import java.util.ArrayList;

/**
 * Implements wildcard matching or raw string matching.
 */
public class WildcardMatcher implements Matcher2 {

	/**
	 * The wildcard pattern.
	 */
	protected String pattern;

	/**
	 * The pattern length.
	 */
	protected int patternLength;

	/**
	 * If <code>true</code>, the pattern is interpreted as a raw string to match. Otherwise, * means any string, ? means any character, and \ escapes the following characer.
	 */
	protected boolean literal;

	/**
	 * If <code>true</code>, tests are made case insensitive.
	 */
	protected boolean ignoreCase;

	/**
	 * If <code>true</code>, the pattern starts with *.
	 */
	protected boolean startsWithWildcard;

	/**
	 * If <code>true</code>, the pattern ends with *.
	 */
	protected boolean endsWithWildcard;

	/**
	 * The parts of the pattern that are separated by *. There is always only one element, if <code>literal</code> is <code>true</code>.
	 * <p>
	 * If <code>parts.length == 0</code> then the pattern is either the empty string or consists of *s only.
	 */
	protected String[] parts;

	/**
	 * The minimal length that a matched string must have.
	 */
	protected int minLength = 0;

	/**
	 * Indicates the any char character (?).
	 */
	protected static final char ANY_CHAR = 0;

	/**
	 * Creates a matcher for the given pattern.
	 *
	 * @param pattern The wildcard pattern to match; must not be null.
	 * @param ignoreCase If <code>true</code> then tests are made case insensitive.
	 * @param literal If <code>true</code> then pattern is interpreted as a raw string to match.
	 */
	public WildcardMatcher( String pattern, boolean ignoreCase, boolean literal ) {
		// A null pattern is rejected here, so pattern is never null afterwards.
		if( pattern == null ) throw new IllegalArgumentException();
		this.ignoreCase = ignoreCase;
		this.literal = literal;
		this.pattern = pattern;
		patternLength = pattern.length();

		if( literal )
			initLiteral();
		else
			initWildcard();
	}

	/**
	 * Checks first for a match in the region 
	 * specified by the start and end parameters.
	 * <p>
	 * All indices are measured in java.lang.String indices.
	 *
	 * @param s
	 */
	public TextRange findRange( String s, int start, int end ) {
		// The region is clamped to the string, and an empty region gives null. Each part is found
		// at its earliest position after the previous one. The range runs from the start of the
		// first part to the end of the last, and leading or trailing * does not widen it. Example:
		// "a*c" in "xabcx" gives 1..4.
		if( s == null ) throw new IllegalArgumentException();

		int length = s.length();

		// check match region
		if( start < 0 )
			start = 0;
		if( end > length )
			end = length;

		if( end < 0 || start >= end )
			return null;

		// An empty pattern matches an empty range at start.
		if( patternLength == 0 )
			return new TextRange( start, start );

		if( literal ) {
			int index = indexOfLiteral( s, start, end );
			if( index < 0 )
				return null;
			return new TextRange( index, index + patternLength );
		}

		int partsLength = parts.length;
		if( partsLength == 0 )
			return new TextRange( start, end );

		int pos = start;
		int begin = -1;

		// find parts sequentially
		int j;
		// The loop also stops when pos reaches end. Parts still unmatched at that point make the
		// result null below.
		for( j = 0; j < partsLength && pos < end; j++ ) {
			String part = parts[j];
			int index = indexOfPart( s, pos, end, part );
			if( index < 0 )
				return null;

			// remember where the first part starts
			if( j == 0 )
				begin = index;

			pos = index + part.length();
		}

		if( j < partsLength )
			return null;

		return new TextRange( begin, pos );
	}

	/**
	 * Returns true, if this pattern matches the given string.
	 *
	 * @param s
	 */
	@Override
	public boolean matches( String s ) {
		// A null string throws a NullPointerException here, before matchesRegion can check it.
		return matchesRegion( s, 0, s.length() );
	}

	/**
	 * Returns true, if this pattern matches the part of given string, which lies between <code>begin</code> and <code>end</code>.
	 * <p>
	 * All indices are measured in java.lang.String indices.
	 *
	 * @param s
	 */
	public boolean matchesRegion( String s, int begin, int end ) {
		if( null == s ) throw new IllegalArgumentException();
		if( begin > end )
			return false;

		if( literal )
			return (end - begin) == patternLength && pattern.regionMatches( ignoreCase, 0, s, begin, patternLength );

		int partsLength = parts.length;
		// A pattern made only of *s matches any region, including an empty one.
		if( partsLength == 0 && (startsWithWildcard || endsWithWildcard) ) {
			// pattern matches everything
			return true;
		}

		if( begin == end ) {
			// test if pattern is also empty
			return patternLength == 0;
		}

		// simple tests
		if( patternLength == 0 )
			return begin == end;

		int length = s.length();

		// check match region
		if( begin < 0 )
			begin = 0;
		if( end > length )
			end = length;

		int pos = begin;

		// quick test that already cancels many
		if( end - begin - minLength < 0 )
			return false;

		// test pattern sequentially; first part has begin position
		int j = 0;
		String part = parts[j];
		int partLength = part.length();
		// Without a leading *, the first part must match exactly at begin and is consumed.
		if( !startsWithWildcard ) {
			if( !regionMatchesAt( s, begin, part, 0, partLength ) )
				return false;

			j++;
			pos += partLength;
		}

		// if there is only one part and no wildcard, then the match must end at end position
		if( parts.length == 1 && !startsWithWildcard && !endsWithWildcard ) {
			return pos == end;
		}

		for( ; j < partsLength; j++ ) {
			part = parts[j];

			// find next matching position in text region
			int index;
			// Parts without ? can use the faster indexOf-based search.
			if( part.indexOf( ANY_CHAR ) < 0 )
				index = indexOfPartFast( s, pos, end, part );
			else
				index = indexOfPart( s, pos, end, part );

			if( index < 0 )
				return false;

			// pos = next search position
			pos = index + part.length();
		}

		// pattern ends with * or end of text reached
		if( endsWithWildcard || pos == end )
			return j == partsLength;

		// last part must match at the end of the text
		partLength = part.length();
		return regionMatchesAt( s, end - partLength, part, 0, partLength );
	}

	private void initLiteral() {
		// create parts with one element
		parts = new String[1];
		parts[0] = pattern;

		// minimal length is length of pattern
		minLength = patternLength;
	}

	private void initWildcard() {
		// set shortcuts that ignore * at beginning or end of pattern
		if( pattern.startsWith( "*" ) ) startsWithWildcard = true;
		// A trailing * directly after a backslash is escaped, not a wildcard. A lone "*" sets only
		// startsWithWildcard.
		if( pattern.endsWith( "*" )  && patternLength > 1 && pattern.charAt( patternLength-2 ) != '\\' ) endsWithWildcard = true;

		// create parts
		ArrayList<String> partList = new ArrayList<>();
		int pos = 0;
		StringBuilder part = new StringBuilder();
		while( pos < patternLength ) {
			// Runs of * produce no empty parts. minLength adds up the part lengths, with ?
			// counting as one char. Example: "a?*bc" gives two parts and minLength 4.
			char c = pattern.charAt( pos++ );

			switch( c ) {
				case '*':
					if( part.length() > 0 ) {
						partList.add( part.toString() );
						minLength += part.length();
						part.setLength( 0 );
					}
					break;
				case '?':
					part.append( ANY_CHAR );
					break;

				case '\\':
					// A backslash at the very end is kept as a literal character.
					if( pos >= patternLength ) {
						part.append( c );
						break;
					}

					char c1 = pattern.charAt( pos++ );
					// Only ?, * and \ can be escaped. Before any other char, both characters are
					// kept, so "\d" stays "\d".
					if( c1 == '?' || c1 == '*' || c1 == '\\' )
						part.append( c1 );
					else {
						part.append( c );
						part.append( c1 );
					}
					break;

				default:
					part.append( c );
           }
		}

		// add last part
		if( part.length() > 0 ) {
			partList.add( part.toString() );
			minLength += part.length();
		}

		parts = (String[]) partList.toArray( new String[partList.size()] );
	}

	protected int indexOfLiteral( String s, int begin, int end ) {
		// stop is the last start index at which the pattern still fits before end.
		int stop = end - patternLength;

		if( !ignoreCase ) {
			// Matches that would run past end are rejected after the search.
			int index = s.indexOf( pattern, begin );
			if( index == -1 || index > stop )
				return -1;

			return index;
		}

		// loop through all possible start positions
		for( int i = begin; i <= stop; i++ ) {
			if( s.regionMatches( true, i, pattern, 0, patternLength ) )
				return i;
		}
		return -1;
	}

	protected int indexOfPart( String s, int begin, int end, String part ) {
		int partLength = part.length();
		int stop = end - partLength;

		// loop through all possible start positions
		for( int i = begin; i <= stop; i++ ) {
			// test if substring at start index matches
			if( regionMatchesAt( s, i, part, 0, partLength ) ) {
				return i;
			}
		}
		return -1;
	}

	protected boolean regionMatchesAt( String s, int sx, String t, int tx, int length ) {
		// check if substring at index length is same
		for( int x = length; x-- > 0; ) {
			char p = s.charAt( sx++ );
			char q = t.charAt( tx++ );
			if( (!literal && q == ANY_CHAR) || q == p )
				continue;
			if( ignoreCase ) {
				if( Character.toUpperCase( p ) == Character.toUpperCase( q ) )
					continue;
				if( Character.toLowerCase( p ) == Character.toLowerCase( q ) )
					continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Does not check for ? in the middle (e.g. t = "a?a").
	 * 
	 *@param s  The string to test
	 *@param begin  The position to begin the search.
	 *@param end  The position to end the search.
	 *@param t
	 */
	protected int indexOfPartFast( String s, int begin, int end, String t ) {
		int length = t.length();
		int stop = end - length;
		if( !ignoreCase ) {
			int index = s.indexOf( t, begin );
			if( index == -1 || index > stop )
				return -1;

			return index;
		}

		for( int i = begin; i <= stop; i++ ) {
			if( s.regionMatches( true, i, t, 0, length ) )
				return i;
		}
		return -1;
	}

	@Override
	public int[] getMatchRanges( String s ) {
		TextRange range = findRange( s, 0, s.length() );
		// Returns {start, length}, not {start, end}, or null when nothing matches.
		return range != null ? new int[]{ range.start, range.end - range.start } : null;
	}
}
