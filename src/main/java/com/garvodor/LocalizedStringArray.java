/*
 * Message array value that carries its texts beside base name and key.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

/**
 * A message array together with its texts, as the property editors edit it.
 */
public class LocalizedStringArray
	extends FormMessageArray
{
	private final String[] strings;

	/**
	 * The message array with the given texts, whose number may differ from the array's length.
	 */
	public LocalizedStringArray( FormMessageArray message, String[] strings ) {
		// The length passed on is the number of texts, so three texts give a length of three
		// whatever the old array's length.
		super( message.getBaseName(), message.getKey(), strings.length );
		// Kept as given, without a copy.
		this.strings = strings;
	}

	public String[] getStrings() {
		return strings;
	}
}
