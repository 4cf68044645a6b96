/*
 * Immutable pair of a bundle base name and a key; it only holds the reference and resolves nothing
 * itself.
 */
package com.garvodor.model;

/**
 * A localized string value: the key in the resource bundle with the given base name (null for
 * the form's default bundle).
 */
public class FormMessage
	implements IFormMessage
{
	private final String baseName;
	private final String key;

	public FormMessage( String baseName, String key ) {
		this.baseName = baseName;
		this.key = key;
	}

	public String getBaseName() {
		return baseName;
	}

	@Override
	public String getKey() {
		return key;
	}
}
