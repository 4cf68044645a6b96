/*
 * Multi-selection property that keeps a link to its multi-selection editor and uses an
 * UnwrappingProperty built on the shared context as its delegate.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ComponentPropertyEditor extends MultiComponentProperty
{
	final MultiSelectionEditor owner;

	public ComponentPropertyEditor( final MultiSelectionEditor multiSelectionEditor, final FormContext2 formContext, final FormObject[] selectedComponents, final Object[] values, final PropertyDescriptor property ) {

		super( formContext, selectedComponents, values, property );
		owner = multiSelectionEditor;
	}

	@Override
	protected BeanPropertyAccess createDelegate() {
		return new UnwrappingProperty( context );
	}
}
