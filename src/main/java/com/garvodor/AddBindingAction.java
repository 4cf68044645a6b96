/*
 * Opens the binding dialog for the one selected property of a form component. For a property that
 * already has a binding, the dialog edits that binding; otherwise a new binding is started whose
 * target is the component's name and the property's name.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

/**
 * "Bind..." for the selected property of a component: opens the binding dialog for its binding,
 * or for a new binding that targets the property.
 */
class AddBindingAction
	extends AbstractToggleAction
{
	AddBindingAction() {
		BindingMessages.applyActionText( this, BindingMessages.BIND_MENU_BASE );
	}

	@Override
	protected Boolean isEnabledFor( BindingTreeNode[] properties ) {
		// Enabled only when exactly one node is selected, so an empty or multiple selection
		// disables the action.
		return properties.length == 1 && isApplicable( properties[0] );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode property ) {
		return property instanceof BeanPropertyAccess && ((BeanPropertyAccess) property).getFormObject() instanceof FormComponent;
	}

	@Override
	protected void performAction( BindingTreeNode property, ActionEvent e ) {
		FormBinding binding = RemoveBindingsAction.getBinding( property );
		FormObject component = ((BeanPropertyAccess) property).getFormObject();
		// The existing binding of the property, if any, wins over creating a second one.
		if( binding != null )
			ComponentPaster.paste( getSourceComponent( e ), designer, binding );
		else
			ComponentPaster.paste( getSourceComponent( e ), designer, null, ((FormComponent) component).getName(), property.getName() );
	}
}
