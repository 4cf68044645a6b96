/*
 * A toggle action that, when exactly one selected node represents an event method, adds an event
 * handler for that event through EventActionMenu, passing the event's component as a one-element
 * array. It is marked as the default action.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

/**
 * Event select property action.
 */
class EventSelectAction
	extends AbstractToggleAction
{
	public EventSelectAction() {
		Resources.setActionModifiers( this, 2058 );
		putValue( "DefaultAction", Boolean.TRUE ); //NON-NLS
	}

	@Override
	protected Boolean isEnabledFor( BindingTreeNode[] propertiesInfo ) {
		return (propertiesInfo.length == 1) && isApplicable( propertiesInfo[0] );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode propertyInfo ) {
		return propertyInfo instanceof EventMethodProperty;
	}

	@Override
	protected void performAction( BindingTreeNode propertyInfo, ActionEvent e ) {
		FormEvent event = ((EventMethodProperty) propertyInfo).event;

		EventActionMenu.addEventHandler( getSourceComponent( e ), designer,
			new FormComponent[] { event.getComponent() }, event );
	}
}
