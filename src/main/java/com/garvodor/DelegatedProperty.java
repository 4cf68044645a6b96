/*
 * A component property whose owner is the target object of the button editor's property when that
 * property is a BeanPropertyAccess, and null otherwise.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class DelegatedProperty extends ComponentPropertyContext {
	final ButtonEditorOwner owner3;

	DelegatedProperty(ButtonEditorOwner owner, FormProject formFile, FormContext2 host, FormObject object, Object property, String category, boolean resetable, boolean role) {
		super(formFile, host, object, property, category, resetable, role);
		owner3 = owner;
	}

	@Override
	public Object getOwner() {
		return owner3.property instanceof BeanPropertyAccess ? ((BeanPropertyAccess) owner3.property).getTargetObject() : null;
	}
}
