/*
 * Message value that carries, beside base name and key, the text, an optional hint and an optional
 * locale.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

import java.util.Locale;

/**
 * A message together with its text, as the property editors edit it; applying the value
 * stores the text under the key in the form's bundle.
 */
public class LocalizedMessage
	extends FormMessage
{
	private final String text;
	private final String hint;
	final Locale locale;

	/**
	 * @param hint the comment stored with the text, or null
	 * @param locale the locale of the text, or null for the design locale
	 */
	public LocalizedMessage( String baseName, String key, String text, String hint, Locale locale ) {
		super( baseName, key );
		this.text = text;
		this.hint = hint;
		this.locale = locale;
	}

	/**
	 * The message with another text.
	 */
	public LocalizedMessage( LocalizedMessage message, String text ) {
		// Base name, key, hint and locale are kept; only the text is replaced.
		this( message.getBaseName(), message.getKey(), text, message.hint, message.locale );
	}

	public String getText() {
		return text;
	}

	public String getHint() {
		return hint;
	}
}
