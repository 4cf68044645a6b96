/*
 * Edits Float and float properties through NumberPropertyEditor's number handling.
 */
package com.garvodor;

/**
 * Property editor for float values.
 */
public class FloatPrimitiveType
	extends NumberPropertyEditor
{
	public FloatPrimitiveType() {
		super( Float.class, Float.TYPE );
	}
}
