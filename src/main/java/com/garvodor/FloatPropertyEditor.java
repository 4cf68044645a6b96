package com.garvodor;

/**
 * Property editor for Float values.
 *
 * @see NumberPropertyEditor
 */
public class FloatPropertyEditor
	extends NumberPropertyEditor
{
	/**
	 * Binds the shared number editor to Float values.
	 */
	public FloatPropertyEditor()
	{
		super(Float.class, null);
	}
}
