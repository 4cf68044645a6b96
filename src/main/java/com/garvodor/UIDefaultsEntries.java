/*
 * Collects the String-keyed entries of a UIDefaults table whose values have a wanted type, and
 * returns them as NamedValue pairs in sorted order.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.UIDefaults;

/**
 * Reads the entries of look and feel defaults.
 */
class UIDefaultsEntries
{
	private UIDefaultsEntries() {
	}

	/**
	 * The entries with a String key and a value of the given type, sorted by key.
	 */
	static NamedValue[] ofType( UIDefaults defaults, Class<?> type ) {
		ArrayList<NamedValue> entries = new ArrayList<>();
		// Iterates an array snapshot of the keys, not the live key set, while get is called on the
		// table; keys that are not Strings are skipped.
		for( Object key : defaults.keySet().toArray() ) {
			if( !(key instanceof String) )
				continue;
			try {
				Object value = defaults.get( key );
				// isInstance is false for null, so keys with a null value are left out.
				if( type.isInstance( value ) )
					entries.add( new NamedValue( (String) key, value ) );
			} catch( RuntimeException ex ) {
				// skip values that fail to compute
			}
		}
		NamedValue[] result = entries.toArray( new NamedValue[entries.size()] );
		Arrays.sort( result );
		return result;
	}
}
