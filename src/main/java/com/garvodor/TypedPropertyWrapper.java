/*
 * Property descriptor that wraps another descriptor and creates DependentPropertyWrapper nodes,
 * passing itself in two of the argument positions.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

final class TypedPropertyWrapper
	extends FormPropertyDescriptor
{
	final FormPropertyDescriptor delegate;
	TypedPropertyWrapper(String name, FormPropertyDescriptor d) throws IntrospectionException	{
		super(name);
		delegate = d;
	}

	@Override
	public BindingTreeNode createProperty(FormContext2 manager,FormObject component,Object object) {
		return new DependentPropertyWrapper(this, manager, component, object, this);
	}
}
