/*
 * Builds the display key of a client property entry, e.g. key "foo" limited to A and B gives "foo
 * (A, B)".
 */
package com.garvodor;

/**
 * Formats the key of a client property entry: the key, followed by the classes it is limited to.
 * Two entries with equal formatted keys clash.
 */
class EntryFormatter
{
	static String format( ClassFilteredEntry e ) {
		// An entry without class names keeps its bare key.
		return (e.classNames != null) ? e.key + " (" + StringUtils.join( e.classNames, ", " ) + ")" : e.key;
	}
}
