package com.garvodor;

/**
 * Comparable entry that sorts by display name (ignoring case), then by path.
 */
class SortableEntry
	implements Comparable
{
	String path;
	String displayName;
	String description;

	/**
	 * displayName must not be null. Names equal ignoring case, such as "Foo" and "foo", are
	 * ordered by path.
	 */
	public int compareByName( SortableEntry o )
	{
		int result = displayName.compareToIgnoreCase( o.displayName );
		return (result != 0) ? result
							 : StringUtils.compareStrings( path, o.path );
	}

	@Override
	public int compareTo( Object obj )
	{
		// Throws ClassCastException for anything other than a SortableEntry.
		return compareByName( (SortableEntry) obj );
	}
}
