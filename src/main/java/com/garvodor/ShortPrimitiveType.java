/*
 * Number editor set up for both the wrapper Short.class and the primitive Short.TYPE.
 */
package com.garvodor;

/**
 * Property editor for short values.
 */
public class ShortPrimitiveType
	extends NumberPropertyEditor
{
	public ShortPrimitiveType() {
		super( Short.class, Short.TYPE );
	}
}
