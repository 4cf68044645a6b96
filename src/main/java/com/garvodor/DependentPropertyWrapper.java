package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property which reports a warning when both it and the owner's dependent property are true
 *
 */
class DependentPropertyWrapper extends BeanPropertyAccess {
	final TypedPropertyWrapper propertyOwner;

	DependentPropertyWrapper(TypedPropertyWrapper propertyOwner, FormContext2 context, FormObject formObject, Object bean, PropertyDescriptor desc) {
		super(context, formObject, bean, desc);
        this.propertyOwner = propertyOwner;
	}

    @Override
	public String getTitle() {
		// Warns only when both values are Boolean.TRUE; null or false gives no warning. The
		// owner's property is created anew on every call.
		if (Boolean.TRUE.equals(getValue()) &&
				Boolean.TRUE.equals(propertyOwner.delegate.createProperty(getContext(), getFormObject(), getTargetObject()).getValue())) {
			return DesignerMessages.getString(1536);
		}
		return null;
	}
}
