/*
 * Form component type for non-visual beans, built from a class name only.
 */
package com.garvodor.model;

/**
 * A non-visual bean of a form (button group, binding converter ...), a child of the root.
 */
public class FormNonVisual
	extends FormComponent
{
	public FormNonVisual( String className ) {
		super( className );
	}
}
