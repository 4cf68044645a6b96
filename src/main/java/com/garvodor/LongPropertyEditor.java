/*
 * Edits boxed Long values; unlike LongPrimitiveType it passes no primitive type.
 */
package com.garvodor;

/**
 * Property editor for Long values.
 */
public class LongPropertyEditor
	extends NumberPropertyEditor
{
	public LongPropertyEditor() {
		super( Long.class, null );
	}
}
