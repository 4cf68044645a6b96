/*
 * Splits text at runs of characters that are not Unicode letters or digits and lowercases each
 * word. For example, "Save-As 2x" gives save, as and 2x.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a text into its words, in lower case; everything but letters and digits separates them.
 */
class SimpleListProvider
	implements ListProvider
{
	@Override
	public List getItems( String text ) {
		List<String> words = new ArrayList<>();
		// A leading separator makes split return an empty first element, which the isEmpty check
		// drops. Null text throws NullPointerException.
		for( String word : text.split( "[^\\p{L}\\p{N}]+" ) ) {
			if( !word.isEmpty() )
				words.add( word.toLowerCase( Locale.ENGLISH ) );
		}
		return words;
	}
}
