/*
 * Property descriptor whose createProperty wraps the form context, object, value and the
 * descriptor itself in a new RootModelProperty.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/*
 * Property descriptor that creates {@link RootModelProperty} instances.
 */
final class ObjectPropertyType
	extends FormPropertyDescriptor
{
	ObjectPropertyType(String name)
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public BindingTreeNode createProperty( FormContext2 context, FormObject object, Object value ) {
		return new RootModelProperty( context, object, value, this );
	}
}
