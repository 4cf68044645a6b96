/*
 * FormPropertyDescriptor whose default is the code generator preference for local variables.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose default is the user's preference for local variables.
 */
final class DefaultVariableLocalProperty
	extends FormPropertyDescriptor
{
	DefaultVariableLocalProperty( String name ) throws IntrospectionException {
		super( name );
	}

	@Override
	public Object getDefaultValue() {
		// Read on every call, so a changed preference takes effect at once.
		return JavaCodeGeneratorPrefs.isDefaultVariableLocal();
	}
}
