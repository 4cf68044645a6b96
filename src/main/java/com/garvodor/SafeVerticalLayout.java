/*
 * Vertical layout that adds the form layout's gap to the preferred size and, on each layout pass,
 * runs the standard vertical layout followed by the form layout's own component placement,
 * reporting any throwable to the design context under the container's name instead of propagating
 * it.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.VerticalLayout;

/**
 * VerticalLayout that logs exceptions thrown while laying out a container.
 */
class SafeVerticalLayout
	extends VerticalLayout
{
	final VerticalLayoutSupport formLayout;

	SafeVerticalLayout( VerticalLayoutSupport formLayout ) {
		this.formLayout = formLayout;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension d = super.preferredLayoutSize( parent );
		// Adjusts d in place.
		formLayout.addGapToPreferredSize( parent, d );
		return d;
	}

	@Override
	public void layoutContainer( Container parent ) {
		// Cleared on every pass, even when the layout below then fails.
		formLayout.cachedLayout = null;
		try {
			super.layoutContainer( parent );
			formLayout.layoutComponents( parent );
		} catch( Throwable ex ) {
			formLayout.getContext().getDesignContext().reportError( formLayout.getFormContainer().getName(), "layoutContainer", ex );
		}
	}
}
