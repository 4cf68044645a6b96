/*
 * Pairs a label with a source level that ListEntry stores as its value, and finds an option among
 * several by that level.
 */
package com.garvodor;

/**
 * A Java source level choice: its label and its level (an Integer).
 */
class JavaVersionOption
	extends ListEntry
{
	JavaVersionOption( String label, int level ) {
		super( label, level );
	}

	/**
	 * The option with the given level, or null.
	 */
	static JavaVersionOption findByValue( JavaVersionOption[] options, int level ) {
		for( JavaVersionOption option : options ) {
			// The int is boxed, so equals compares values: level 8 matches an option whose value
			// is Integer 8.
			if( option.value.equals( level ) )
				return option;
		}
		return null;
	}
}
