/*
 * Holds the name of another form component, stored as a property value.
 */
package com.garvodor.model;

/**
 * A property value that refers to another component of the form by name.
 */
public class FormReference
{
	private final String name;

	public FormReference( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
