/*
 * Extends BoxLayoutDefinition but reports no layout class and creates no layout manager, so all it
 * supplies is a ComponentNavigator, built on the first request and reused after that.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

/**
 * Design-time support for JMenuBar: the menu bar keeps its own layout, and the navigation keys
 * move between its menus and down into a menu.
 */
class DesignerContext
	extends BoxLayoutDefinition
{
	private ComponentNavigator2 navigator;

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public PropertyHolder createLayoutManager( DesignContainer container, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public ComponentNavigator2 getBeanHelper() {
		if( navigator == null )
			navigator = new ComponentNavigator( this );
		return navigator;
	}
}
