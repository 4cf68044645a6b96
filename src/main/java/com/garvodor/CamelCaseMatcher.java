package com.garvodor;

/**
 * Abbreviation matcher for CamelCase text. E.g. "gB" matches "getButton".
 *
 */
public class CamelCaseMatcher
	implements Matcher2
{
	private final String pattern;
	private final int patternLength;

	/**
	 * Creates a matcher using the given pattern.
	 *
	 * @param pattern the pattern
	 */
	public CamelCaseMatcher( String pattern ) {
		this.pattern = pattern;
		// A null pattern matches any non-null input.
		this.patternLength = (pattern != null) ? pattern.length() : 0;
	}

	@Override
	public boolean matches( String input ) {
		return match( input, null );
	}

	/**
	 * The first chars must be equal, and lowercase pattern chars must match in sequence. An
	 * uppercase pattern char that differs skips input up to the next uppercase char, which must
	 * equal it. "gB" on "getButton" collects 0, 1, 3, 4.
	 */
	public boolean match( String input, IndexCollector collector ) {
		if( input == null )
			return false;

		if( pattern == null )
			return true;

		// Checked before the empty test, so an empty pattern matches only an empty input.
		if( input.equals( pattern ) )
			return true;

		int inputLength = input.length();
		if( inputLength == 0 || patternLength == 0 )
			return false;

		// match forward
		if( patternLength <= inputLength && pattern.charAt( 0 ) == input.charAt( 0 ) ) {
			if( collector != null )
				collector.add( 0 );

			int pi = 1;
			int si = 1;
			while( pi < patternLength ) {
				if( si >= inputLength )
					return false;

				char pc = pattern.charAt( pi++ );
				char sc = input.charAt( si++ );
				if( pc == sc )
					continue;

				if( !Character.isUpperCase( pc ) )
					return false;

				// An uppercase input char cannot be skipped, so "gB" fails on "gXButton".
				if( Character.isUpperCase( sc ) )
					return false;

				if( collector != null )
					collector.add( si - 1 );

				// find the next pc in string
				while( true ) {
					if( si >= inputLength )
						return false;

					sc = input.charAt( si++ );
					if( Character.isUpperCase( sc ) ) {
						if( sc != pc )
							return false;

						if( collector != null )
							collector.add( si - 1 );
						break;
					}
				}
			}

			if( collector != null )
				collector.add( si );
			return true;
		}
		return false;
	}

	/**
	 * Get the ranges of the matched sequences.
	 *
	 * @param input the input
	 * @return null if not matched or an array of start and length of the matches
	 */
	@Override
	public int[] getMatchRanges( String input ) {
		if( input == null )
			return null;

		if( pattern == null || input.equals( pattern ) )
			return new int[] { 0, input.length() };

		IndexCollector ranges = new IndexCollector();
		if( !match( input, ranges ) )
			return null;

		int[] matches = ranges.toArray();

		// IndexCollector returns absolute end positions -> convert to length
		for( int i = 0; i < matches.length; i += 2 )
			matches[i + 1] -= matches[i];

		return matches;
	}
}
