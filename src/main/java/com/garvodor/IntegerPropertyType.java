/*
 * Unlike IntegerEditorBase, passes only the Integer wrapper class and no primitive type.
 */
package com.garvodor;

/**
 * Property editor for Integer values.
 */
public class IntegerPropertyType
	extends NumberPropertyEditor
{
	public IntegerPropertyType() {
		super( Integer.class, null );
	}
}
