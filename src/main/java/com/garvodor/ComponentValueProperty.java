/*
 * Property editor context for a PropertyField: it passes the form data to its superclass and keeps
 * the field so that it can find the owner.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Context of the property editor of a {@link PropertyField}: its owner is the bean of the
 * field's property.
 */
class ComponentValueProperty
	extends ComponentPropertyContext
{
	final PropertyField field;

	ComponentValueProperty( PropertyField field, FormProject project, FormContext2 context,
		FormObject formObject, Object value, String propertyName, boolean forced, boolean nullable )
	{
		super( project, context, formObject, value, propertyName, forced, nullable );
		this.field = field;
	}

	@Override
	public Object getOwner() {
		// The owner is null unless the field's descriptor is a BeanPropertyAccess.
		return (field.descriptor instanceof BeanPropertyAccess)
			? ((BeanPropertyAccess) field.descriptor).getTargetObject()
			: null;
	}
}
