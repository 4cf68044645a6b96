/*
 * Navigation overrides for components inside a menu: forward goes through getNoNextComponent, and
 * backward moves to the containing container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Navigation in a popup menu: up and down through the items, right into a submenu, left out to
 * the menu that holds the item.
 */
class MenuBeanHelper
	extends ComponentNavigator2
{
	@Override
	public FormComponent findNextComponent( FormComponent component ) {
		return getNoNextComponent( component );
	}

	@Override
	public FormComponent findPreviousComponent( FormComponent component ) {
		FormContainer parent = component.getParent();
		// Returns the parent only if it has a parent itself, so a top-level container is never
		// returned; otherwise the result is null.
		return (parent != null && parent.getParent() != null) ? parent : null;
	}
}
