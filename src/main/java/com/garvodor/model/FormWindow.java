/*
 * Form container type for top-level windows, built from a class name.
 */
package com.garvodor.model;

/**
 * A top-level window (frame, dialog ...) of a form.
 */
public class FormWindow
	extends FormContainer
{
	public FormWindow( String className ) {
		super( className );
	}
}
