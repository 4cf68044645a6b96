package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ComponentNameProperty
	extends BeanPropertyAccess
{
	public ComponentNameProperty(FormContext2 context, FormObject fo, Object parent, PropertyDescriptor pd)
	{
		super(context, fo, parent, pd);
	}

	@Override
	public Object getDefaultValue()
	{
		FormObject fo = getFormObject();
		// Only auxiliary property objects carry a component name; others give null.
		if(!(fo instanceof FormAuxiliaryProperties))
			return null;

		FormComponent fc = ((FormAuxiliaryProperties) fo).getComponent();
		// Name of the component that owns these auxiliary properties.
		return fc.getName();
	}
}
