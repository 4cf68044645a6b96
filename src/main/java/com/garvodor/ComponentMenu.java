/*
 * Rebuilds its actions from the model's root each time refreshActions runs, one ComponentAction2
 * per top-level component. selectComponent is the callback through which an action selects its
 * single component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import javax.swing.Action;

/**
 * Menu of the top-level components of the form; choosing one selects it in the designer.
 */
class ComponentMenu
	extends ActionList
{
	final FormContext2 context;

	ComponentMenu( FormContext2 context ) {
		this.context = context;
	}

	@Override
	protected void refreshActions() {
		FormModel model = context.getModel();
		FormComponent[] components = (model != null && model.getRoot() != null)
			? model.getRoot().getComponents()
			: new FormComponent[0];
		// There is always at least one action: with no model, no root or no components the menu
		// holds a single action for null.
		Action[] actions = new Action[Math.max( components.length, 1 )];
		for( int i = 0; i < actions.length; i++ )
			actions[i] = new ComponentAction2( this, (i < components.length) ? components[i] : null );
		setActions( actions );
	}

	void selectComponent( FormComponent component ) {
		context.selectComponents( new FormComponent[] { component } );
	}
}
