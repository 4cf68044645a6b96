/*
 * Toggle action that applies only to event method properties; it removes that property's event
 * from its component.
 */
package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

/**
 * Removes the event of an event property from its component.
 */
class EventClearAction
	extends AbstractToggleAction
{
	EventClearAction() {
		Resources.setActionModifiers( this, 2063 );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode property ) {
		return property instanceof EventMethodProperty;
	}

	@Override
	protected void performAction( BindingTreeNode property, ActionEvent e ) {
		// The event itself knows its component, so the event is removed through it.
		FormEvent event = ((EventMethodProperty) property).event;
		event.getComponent().removeEvent( event );
	}
}
