/*
 * A read-only group node in the property sheet that lists a component's events. Its children are
 * rebuilt on each call, one EventMethodProperty per event, and then sorted. The node itself holds
 * no value.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import javax.swing.Action;

public class EventsProperty extends PropertyBase {
	private Action[] actions;
	final FormContext2 host;
	final FormComponent component;

	public EventsProperty(FormContext2 host, FormComponent component) {
		super("events", Resources.getString(2048), null);
		setGroupNode(true);
		this.host = host;
		this.component = component;
	}

	@Override
	public String getCategory() {
		return Resources.getString(2049);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object value) {
	}

	@Override
	public boolean hasValue() {
		// Reports a value even though getValue returns null.
		return true;
	}

	@Override
	public BindingTreeNode[] getChildren() {
		FormEvent[] events = component.getEvents();
		BindingTreeNode[] props = new BindingTreeNode[events.length];
		for (int i = 0; i < events.length; i++)
			props[i] = new EventMethodProperty(host, events[i]);
		ColorChoiceValue.sortItems(props);
		return props;
	}

	@Override
	public Action[] getActions() {
		// Created on first request and reused afterwards.
		if (actions == null)
			actions = new Action[] { new EventsPropertyAction(this) };
		return actions;
	}

	@Override
	public ActionList resolveKey(BindingTreeNode[] category) {
		// The editor is an event action menu limited to this one component.
		EventActionMenu am = new EventActionMenu(host, new FormComponent[] {component});
		Resources.setActionModifiers(am, 2053);
		return new ActionList(am);
	}
}
