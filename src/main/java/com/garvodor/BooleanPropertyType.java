/*
 * Sets up FormPaneBase with false as its only constructor argument and adds nothing else.
 */
package com.garvodor;

/**
 * Property editor for Boolean values, which may be null.
 */
public class BooleanPropertyType
	extends FormPaneBase
{
	public BooleanPropertyType() {
		super( false );
	}
}
