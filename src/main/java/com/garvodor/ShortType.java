package com.garvodor;

/**
 * Property editor for Short values.
 */
public class ShortType
	extends NumberPropertyEditor
{
	public ShortType() {
		// Handles boxed Short only; the registry maps primitive short to a separate editor.
		super(Short.class,null);
	}
}
