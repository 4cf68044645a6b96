/*
 * Base for actions on the selected components that ignore the event: performAction drops it and
 * passes only the components to d.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Action on the selected components that needs no event.
 */
abstract class SelectedComponentsAction
	extends FormActionBase
{
	SelectedComponentsAction( FormContext2 designer, String actionCommand ) {
		super( designer, actionCommand );
	}

	protected abstract void d( FormComponent[] components );

	@Override
	protected void performAction( ActionEvent e, FormComponent[] components ) {
		d( components );
	}
}
