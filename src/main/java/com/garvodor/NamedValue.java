/*
 * Pairs a display name with a value. Equality and findByValue look only at the value, while
 * ordering and toString use the name.
 */
package com.garvodor;

public class NamedValue
	implements Comparable
{
	public NamedValue( String name, Object value ) {
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals( Object obj ) {
		// Accepts either another NamedValue or a bare value, so a NamedValue holding 5 equals
		// Integer 5.
		Object v = obj;
		if( obj instanceof NamedValue )
			v = ((NamedValue)obj).value;

		if( value == v )
			return true;
		return (value != null) ? value.equals( v ) : false;
	}

	@Override
	public String toString() {
		return name;
	}

	public int compareNames( NamedValue other ) {
		// Case-insensitive, so "alpha" sorts before "Beta"; a null name throws
		// NullPointerException.
		return name.compareToIgnoreCase( other.name );
	}

	public static NamedValue findByValue( NamedValue[] nvs, Object value ) {
		// Returns the first match in array order, or null if none matches.
		for( NamedValue nv : nvs ) {
			if( StringUtils.safeEquals( value, nv.value ) )
				return nv;
		}
		return null;
	}

	@Override
	public int compareTo( Object other ) {
		return compareNames( (NamedValue)other );
	}

	public final String name;
	public final Object value;
}
