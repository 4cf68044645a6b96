/*
 * Property descriptor whose default value is not fixed. It is looked up on every call from the
 * class metadata loaded for the given project.
 */
package com.garvodor;

import java.beans.IntrospectionException;

final class EnablePropertyBinding
	extends FormPropertyDescriptor
{
	EnablePropertyBinding(final String propertyName, final FormProject context)
		throws IntrospectionException
	{
		super(propertyName);
		this.context = context;
	}

	@Override
	public Object getDefaultValue() {
		return ClassMetadata.load(context).isEnabled() ? Boolean.TRUE : Boolean.FALSE;
	}

	final FormProject context;
}
