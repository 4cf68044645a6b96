package com.garvodor;

import java.util.Comparator;

class JavaFirstComparator
	implements Comparator
{
	/** Compare two fully qualified class names, sorting "java*" names first. */

	public int compareNames( String name1, String name2 ) {
		// This is a plain prefix test, so "javax." names and any other name starting with "java"
		// also sort first. Within each group, names use natural String order.
		boolean name1IsJava = name1.startsWith( "java" );
		boolean name2IsJava = name2.startsWith( "java" );

		if( name1IsJava && !name2IsJava )
			return -1;
		if( !name1IsJava && name2IsJava )
			return 1;

		return name1.compareTo( name2 );
	}

	/** Compares the objects as Strings. */

	@Override
	public int compare( Object o1, Object o2 ) {
		// Anything that is not a String throws ClassCastException.
		return compareNames( (String) o1, (String) o2 );
	}
}
