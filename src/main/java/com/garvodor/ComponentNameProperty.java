package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * The variable name row of a component: shows the component's name and renames it.
 */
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

	/**
	 * Renames the component as Rename does; a name that is no identifier or already used is
	 * refused with the same message. Empty text keeps the name.
	 */
	@Override
	public void setValue(Object value)
	{
		FormObject fo = getFormObject();
		if(!(fo instanceof FormAuxiliaryProperties)) {
			super.setValue(value);
			return;
		}
		FormComponent fc = ((FormAuxiliaryProperties) fo).getComponent();
		if(!(value instanceof String) || value.equals(fc.getName()))
			return;
		try {
			RenameComponentAction.rename(fc, ((String) value).trim());
		} catch(IllegalArgumentException ex) {
			MessageDialog.showInformation(context, Messages.get(9222), ex.getMessage());
		}
	}
}
