/*
 * Holds version numbers and a suffix and formats them for display.
 */
package com.garvodor;

/**
 * Version numbers and an optional suffix, e.g. "7.0.2.0.298".
 */
public class VersionInfo
{
	private final int[] numbers;
	private final String suffix;

	public VersionInfo( int[] numbers, String suffix ) {
		// Keeps the array as given, without copying it.
		this.numbers = numbers;
		this.suffix = suffix;
	}

	/**
	 * The numbers joined with dots; a non-empty suffix follows after a space.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < numbers.length; i++ ) {
			if( i > 0 )
				buf.append( '.' );
			buf.append( numbers[i] );
		}
		// E.g. {7, 0, 2} with suffix "beta" gives "7.0.2 beta"; a null or empty suffix adds
		// nothing.
		if( suffix != null && suffix.length() > 0 )
			buf.append( ' ' ).append( suffix );
		return buf.toString();
	}
}
