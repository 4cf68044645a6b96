/*
 * Sits between a design-view container and its real layout manager and forwards every call to the
 * delegate. Size and layout calls run inside a catch of any Throwable. On failure, report passes
 * the error to the designer, tagged with the form component of the target and the name of the
 * failed method. A fallback value is then returned, so the rest of the view keeps laying out and
 * painting.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Wraps the layout manager of a container in the design view. Failures of the wrapped layout
 * manager are reported to the designer instead of breaking the view, and cached layout state is
 * kept while the view controller has relayout turned off.
 */
class LayoutWrapper
	implements LayoutManager
{
	final DesignerViewController host;
	final Container target;
	/**
	 * Not final, so setDelegate can swap the wrapped manager without replacing the wrapper
	 * installed on the target.
	 */
	LayoutManager delegate;

	LayoutWrapper( DesignerViewController host, Container target, LayoutManager delegate ) {
		this.host = host;
		this.target = target;
		this.delegate = delegate;
	}

	void setDelegate( LayoutManager delegate ) {
		this.delegate = delegate;
	}

	/**
	 * Whether the wrapped layout manager keeps its cached state, because relayout is off.
	 */
	boolean isInvalidationSuppressed() {
		// Reads the host on every call, so the result follows the controller's current setting
		// rather than a value captured at construction.
		return !host.relayoutEnabled;
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		delegate.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		delegate.removeLayoutComponent( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		try {
			return delegate.preferredLayoutSize( parent );
		} catch( Throwable ex ) {
			report( "preferredLayoutSize", ex );
			// Falling back to the current size keeps the parent at its present bounds instead of
			// collapsing it.
			return parent.getSize();
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		try {
			return delegate.minimumLayoutSize( parent );
		} catch( Throwable ex ) {
			report( "minimumLayoutSize", ex );
			// A zero minimum means the failed container demands no space from its parent.
			return new Dimension();
		}
	}

	@Override
	public void layoutContainer( Container parent ) {
		try {
			delegate.layoutContainer( parent );
		} catch( Throwable ex ) {
			report( "layoutContainer", ex );
		}
	}

	private void report( String method, Throwable ex ) {
		// Null when the target maps to no form component; the report then carries a null name.
		FormComponent component = host.toFormComponent( ComponentUtils2.wrap( target ) );
		host.designer.reportException( (component != null) ? component.getName() : null, method, ex );
	}
}
