/*
 * Property holder tied to one component, so its edits are reported as changes of that component.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

/**
 * The auxiliary properties of a component: settings for the code generator and the designer
 * that are not bean properties.
 */
public class FormAuxiliaryProperties
	extends FormObject
{
	FormComponent component;

	/**
	 * Package-private; FormComponent.auxiliary() creates it on first use and passes the owning
	 * component.
	 */
	FormAuxiliaryProperties( FormComponent component ) {
		this.component = component;
	}

	public FormComponent getComponent() {
		return component;
	}

	@Override
	FormChange propertyChange() {
		return component.change( 21 );
	}
}
