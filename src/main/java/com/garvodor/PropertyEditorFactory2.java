/*
 * Property descriptor whose createProperty always yields a ComponentNameProperty tied to the given
 * context, component, value and this descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

final class PropertyEditorFactory2
	extends FormPropertyDescriptor
{
	PropertyEditorFactory2( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public BindingTreeNode createProperty(
		FormContext2 context,
		FormObject comp, Object value )
	{
		return new ComponentNameProperty( context, comp, value, this );
	}
}
