/*
 * Edits primitive long values through the shared number editor.
 */
package com.garvodor;

/**
 * Property editor for long values.
 */
public class LongPrimitiveType
	extends NumberPropertyEditor
{
	public LongPrimitiveType() {
		super( Long.class, Long.TYPE );
	}
}
