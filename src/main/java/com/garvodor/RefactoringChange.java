/*
 * Holds one change to a form reference. The target is given by the model, component or event
 * field, and getModel checks them in that order. Only the designer field can change after
 * construction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

/**
 * A recorded refactoring change of a form: what kind of reference changes, its target (model,
 * component or event), the new name and, for properties, the new value.
 */
class RefactoringChange
{
	final ReferenceType kind;
	final FormModel model;
	final FormComponent component;
	final FormEvent event;
	final String name;
	final Object value;

	/**
	 * If set, a bundle change is applied through the holder's context.
	 */
	FormContextHolder designer;

	RefactoringChange( ReferenceType kind, FormModel model, FormComponent component, FormEvent event,
		String name, Object value )
	{
		this.kind = kind;
		this.model = model;
		this.component = component;
		this.event = event;
		this.name = name;
		this.value = value;
	}

	/**
	 * The model that the change applies to.
	 */
	FormModel getModel() {
		if( model != null )
			return model;
		// With neither model nor component set, the model comes from the event's component, so one
		// of the three must be non-null.
		return (component != null) ? component.getModel() : event.getComponent().getModel();
	}
}
