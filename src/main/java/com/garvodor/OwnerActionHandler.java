/*
 * Bind-menu action that passes the event's source component, the designer and the name of the
 * menu's first component to ComponentPaster.paste.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Item "Other..." of the "Bind" menu: binds any property of the selected component.
 */
class OwnerActionHandler
	extends BaseAction
{
	final BindingMenuAction menu;

	OwnerActionHandler( BindingMenuAction menu ) {
		this.menu = menu;
		BindingMessages.applyActionText( this, BindingMessages.OTHER_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ComponentPaster.paste( getSourceComponent( e ), menu.designer, null, menu.components[0].getName(), null );
	}
}
