package com.garvodor;

/**
 * Property editor for Float values.
 *
 * @see NumberPropertyEditorBase
 */
public class FloatPropertyEditor
	extends NumberPropertyEditorBase
{
	/**
	 * Binds the shared number editor to Float values.
	 */
	public FloatPropertyEditor()
	{
		super(Float.class, null);
	}
}
