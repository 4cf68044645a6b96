/*
 * Answers FormViewAccess queries by passing each one to a wrapped FormContext2. The project, the
 * design view, component lookups, bounds and location conversion all come from that one delegate.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

public class DelegatingFormContext implements FormViewAccess {
	private final FormContext2 delegate;

	public DelegatingFormContext(FormContext2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public FormProject getTreeModel() {
		return delegate.getProject();
	}

	@Override
	public FormContext2 getDesignView() {
		return delegate;
	}

	@Override
	public DesignComponent getComponentLocation(FormComponent component) {
		return delegate.getComponent(component);
	}

	@Override
	public Rectangle getComponentBounds(FormComponent component) {
		return delegate.getComponentBounds(component);
	}

	@Override
	public Insets getComponentInsets(FormComponent component) {
		// Insets are not supplied by the delegate; this always returns null, so callers must
		// handle a missing value.
		return null;
	}

	@Override
	public DesignComponent convertLocation(DesignComponent location) {
		return delegate.convertLocation(location);
	}
}
