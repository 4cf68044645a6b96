/*
 * Check item for one property whose selection mirrors whether a binding exists; choosing it hands
 * the binding data and the designer to ComponentPaster.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.event.ActionEvent;

/**
 * Item of the "Bind" menu for a preferred property of the selected component: checked if the
 * property is bound; opens the binding dialog for the property.
 */
class BindingAction
	extends BaseAction
{
	final BindingMenuAction menu;
	final PropertyInfo property;
	final FormBinding binding;

	BindingAction( BindingMenuAction menu, PropertyInfo property, FormBinding binding ) {
		super( property.getName(), null, STYLE_CHECK );
		this.menu = menu;
		this.property = property;
		this.binding = binding;
		setSelected( binding != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Without a binding, the new one is described by the first selected component's name and
		// this property's name.
		if( binding != null )
			ComponentPaster.paste( getSourceComponent( e ), menu.designer, binding );
		else
			ComponentPaster.paste( getSourceComponent( e ), menu.designer, null, menu.components[0].getName(), property.getName() );
	}
}
