/*
 * Mutable description of one event handler, linked to at most one component by a back reference
 * that FormComponent maintains. The listener and listener method are fixed, while the handler,
 * parameter passing and property name can change. Each such edit is reported through the owning
 * component as a change of type 32 with this event attached; while the event is unowned, edits
 * fire nothing.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.Objects;

/**
 * An event handler of a component: the listener interface and method, and the handler method
 * that the generated code calls.
 */
public class FormEvent
{
	private final String listener;
	private final String listenerMethod;
	private String handler;
	private boolean passParams;
	private String propertyName;
	/**
	 * Set by FormComponent.addEvent and clone and cleared by removeEvent; it decides whether edits
	 * are reported.
	 */
	FormComponent component;

	/**
	 * @param propertyName the property of a property change listener, or null
	 */
	public FormEvent( String listener, String listenerMethod, String handler, boolean passParams, String propertyName ) {
		this.listener = listener;
		this.listenerMethod = listenerMethod;
		this.handler = handler;
		this.passParams = passParams;
		this.propertyName = propertyName;
	}

	/**
	 * A copy that belongs to no component.
	 */
	public FormEvent( FormEvent event ) {
		this( event.listener, event.listenerMethod, event.handler, event.passParams, event.propertyName );
	}

	public String getListener() {
		return listener;
	}

	public String getListenerMethod() {
		return listenerMethod;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler( String handler ) {
		String old = this.handler;
		this.handler = handler;
		fireChange( "handler", old, handler );
	}

	public boolean getPassParams() {
		return passParams;
	}

	public void setPassParams( boolean passParams ) {
		boolean old = this.passParams;
		this.passParams = passParams;
		fireChange( "passParams", old, passParams );
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName( String propertyName ) {
		String old = this.propertyName;
		this.propertyName = propertyName;
		fireChange( "propertyName", old, propertyName );
	}

	/**
	 * The component this event belongs to, or null.
	 */
	public FormComponent getComponent() {
		return component;
	}

	private void fireChange( String name, Object oldValue, Object newValue ) {
		// No change is built when the event is unowned, when the value is unchanged, or when the
		// owner is in no model; for example, setPassParams(true) on an event already set to true
		// fires nothing.
		FormChange change = (component != null && !Objects.equals( oldValue, newValue )) ? component.change( 32 ) : null;
		if( change != null ) {
			change.event = this;
			change.propertyName = name;
			change.oldValue = oldValue;
			change.newValue = newValue;
			change.getModel().fireChange( change );
		}
	}
}
