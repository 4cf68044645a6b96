/*
 * Forwards each LayoutManager2 call to the wrapped delegate by casting it, except that
 * invalidateLayout is held back while invalidation is suppressed.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

//
// A DelegatingLayout that wraps a LayoutManager2
//
class DelegatingLayout2
         extends LayoutWrapper
         implements LayoutManager2 {

  final DesignerViewController host;

	/**
	 * The delegate must implement LayoutManager2, since every override casts it to that type.
	 */
	DelegatingLayout2(DesignerViewController host, Container target, LayoutManager delegate) {
		super(host, target, delegate);
    this.host = host;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		((LayoutManager2) delegate).addLayoutComponent(comp, constraints);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return ((LayoutManager2) delegate).getLayoutAlignmentX(target);
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return ((LayoutManager2) delegate).getLayoutAlignmentY(target);
	}

	@Override
	public void invalidateLayout(Container target) {
		// Calls made while invalidation is suppressed are not forwarded to the delegate.
		if(!isInvalidationSuppressed()) {
			((LayoutManager2) delegate).invalidateLayout(target);
		}
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return ((LayoutManager2) delegate).maximumLayoutSize(target);
	}
}
