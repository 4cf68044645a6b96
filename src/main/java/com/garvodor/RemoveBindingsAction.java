/*
 * Toggle action that removes data bindings from the rows chosen in a binding tree. getBinding is
 * the single lookup: the enabled state asks whether any row has a binding, isApplicable filters
 * rows by it, and performAction looks it up again and removes it from its binding group.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

/**
 * "Unbind": removes the bindings of the selected properties of components, or the selected
 * bindings.
 */
class RemoveBindingsAction
	extends AbstractToggleAction
{
	RemoveBindingsAction() {
		BindingMessages.applyActionText( this, BindingMessages.UNBIND_MENU_BASE );
	}

	/**
	 * Whether one of the properties is bound.
	 */
	static boolean hasBindings( BindingTreeNode[] properties ) {
		for( BindingTreeNode property : properties ) {
			if( getBinding( property ) != null )
				return true;
		}
		return false;
	}

	/**
	 * The binding of a binding row, or the binding that targets a property of a component.
	 */
	static FormBinding getBinding( BindingTreeNode property ) {
		// A binding row carries its binding directly.
		if( property instanceof BindingProperty )
			return ((BindingProperty) property).binding;
		if( !(property instanceof BeanPropertyAccess) )
			return null;
		FormObject object = ((BeanPropertyAccess) property).getFormObject();
		// The lookup goes by component name, so other form objects and unnamed components yield
		// null.
		if( !(object instanceof FormComponent) || ((FormComponent) object).getName() == null )
			return null;
		FormComponent component = (FormComponent) object;
		// Searches the bindings found for the component's name for the one that matches the row's
		// property name.
		return ComponentPaster.findBinding( ComponentPaster.getBindings( component.getModel(), component.getName() ), property.getName() );
	}

	@Override
	protected Boolean isEnabledFor( BindingTreeNode[] properties ) {
		return hasBindings( properties );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode property ) {
		return getBinding( property ) != null;
	}

	@Override
	protected void performAction( BindingTreeNode property, ActionEvent e ) {
		FormBinding binding = getBinding( property );
		// A binding that belongs to no group is left as it is.
		if( binding.getBindingGroup() != null )
			binding.getBindingGroup().removeBinding( binding );
	}
}
