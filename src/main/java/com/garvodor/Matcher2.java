/*
 * Either just tests a name, or reports which parts matched as start and length pairs in one array,
 * e.g. {0, 2, 5, 1}.
 */
package com.garvodor;

/**
 * Matches names against a search pattern, e.g. a wildcard or a camel case pattern.
 */
public interface Matcher2
{
	boolean matches( String s );

	/**
	 * The matched parts of the string as pairs of start and length, or null if it does not match.
	 */
	int[] getMatchRanges( String s );
}
