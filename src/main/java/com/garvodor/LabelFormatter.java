/*
 * Joins each name of the file with its looked-up value, in the order of getNames and separated by
 * ", ". E.g. names a and b give "a: 1, b: 2"; a file without names gives an empty string.
 */
package com.garvodor;

/**
 * Formats the entries of a key file as one line of "name: value" pairs; no file gives null.
 */
class LabelFormatter
{
	static String format( KeyValueFile file ) {
		if( file == null )
			return null;

		StringBuilder buf = new StringBuilder();
		for( String name : file.getNames() ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( name ).append( ": " ).append( file.lookup( name ) );
		}
		return buf.toString();
	}
}
