/*
 * Passes both the Double wrapper and the primitive double type to NumberPropertyEditor.
 */
package com.garvodor;

/**
 * Property editor for double values.
 */
public class DoublePrimitiveType
	extends NumberPropertyEditor
{
	public DoublePrimitiveType() {
		super( Double.class, Double.TYPE );
	}
}
