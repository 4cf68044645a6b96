/*
 * Orders ClassDescriptor entries case-insensitively by name and breaks ties by the part of
 * className before name, so a.Foo sorts before b.foo because "a." comes before "b.".
 */
package com.garvodor;

import java.util.Comparator;

class ClassEntryComparator
	implements Comparator
{
	public int compareEntries( ClassDescriptor ce1, ClassDescriptor ce2 ) {
		int diff = ce1.name.compareToIgnoreCase( ce2.name );
		if( diff == 0 ) {
			String pref1 = ce1.className.substring( 0, ce1.className.length() - ce1.name.length() );
			String pref2 = ce2.className.substring( 0, ce2.className.length() - ce2.name.length() );
			diff = pref1.compareToIgnoreCase( pref2 );
		}
		return diff;
	}

	@Override
	public int compare( Object ce1, Object ce2 ) {
		return compareEntries( (ClassDescriptor) ce1, (ClassDescriptor) ce2 );
	}
}
