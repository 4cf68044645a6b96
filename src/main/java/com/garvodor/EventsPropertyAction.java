/*
 * Opens a freshly built event menu for the owner's single component, placed below the button that
 * was clicked. update() fills the menu before ContextPopupMenu shows it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Button of the events row: shows the menu of the events that can be added to the component.
 */
class EventsPropertyAction
	extends BaseAction
{
	final EventsProperty owner;

	EventsPropertyAction( EventsProperty owner ) {
		this.owner = owner;
		Resources.setActionModifiers( this, 2053 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Component source = (Component) e.getSource();
		EventActionMenu menu = new EventActionMenu( owner.host, new FormComponent[] { owner.component } );
		menu.update();
		// Using the source's height as y puts the popup's top edge at the button's bottom edge.
		new ContextPopupMenu( menu ).show( source, 0, source.getHeight() );
	}
}
