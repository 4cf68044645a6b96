/*
 * Forwards every LayoutManager2 call unchanged to a wrapped layout manager, so a subclass
 * overrides only the calls it needs to change and inherits the rest. The wrapped manager sits in
 * one mutable field that subclasses read or replace through the protected accessors.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Abstract base class for layout managers that wrap another layout manager.
 *
 * <p>All methods just delegate to the wrapped layout manager.
 */
public abstract class DelegatingLayoutManager
	implements LayoutManager2
{
	/**
	 * Receives every forwarded call, so it must be non-null before the container adds components
	 * or lays out; each method dereferences it without a check and would throw
	 * NullPointerException.
	 */
	private LayoutManager2 delegate;

	protected DelegatingLayoutManager( LayoutManager2 delegate ) {
		this.delegate = delegate;
	}

	protected LayoutManager2 getDelegate() {
		return delegate;
	}

	/**
	 * Components already registered with the old delegate through addLayoutComponent are not
	 * passed on to the new one.
	 */
	protected void setDelegate( LayoutManager2 delegate ) {
		this.delegate = delegate;
	}

	// delegated LayoutManager methods

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		delegate.addLayoutComponent(comp, constraints);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		delegate.addLayoutComponent(name, comp);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		delegate.removeLayoutComponent(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		delegate.layoutContainer(parent);
	}

	@Override
	public void invalidateLayout(Container target) {
		delegate.invalidateLayout(target);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return delegate.minimumLayoutSize(parent);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return delegate.preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return delegate.maximumLayoutSize(target);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return delegate.getLayoutAlignmentX(target);
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return delegate.getLayoutAlignmentY(target);
	}
}
