/*
 * FormPropertyDescriptor whose default value is the handler modifiers read from the project's
 * ClassMetadata.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose default is the project's event handler modifiers.
 */
final class DefaultHandlerModifiersProperty
	extends FormPropertyDescriptor
{
	final FormProject project;

	DefaultHandlerModifiersProperty( String name, FormProject project ) throws IntrospectionException {
		super( name );
		this.project = project;
	}

	@Override
	public Object getDefaultValue() {
		// Loaded on every call, so the default follows the project's current metadata.
		return ClassMetadata.load( project ).getHandlerModifiers();
	}
}
