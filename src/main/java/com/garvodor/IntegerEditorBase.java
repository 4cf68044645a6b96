/*
 * Edits values of both the Integer wrapper and the primitive int type.
 */
package com.garvodor;

/**
 * Property editor for int values.
 */
public class IntegerEditorBase
	extends NumberPropertyEditor
{
	public IntegerEditorBase() {
		super( Integer.class, Integer.TYPE );
	}
}
