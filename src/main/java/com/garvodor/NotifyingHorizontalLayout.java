/*
 * Wraps the SwingX horizontal layout so that its owning handler can widen the preferred size by
 * its gap and run its own component layout after each pass.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Horizontal layout that notifies its HorizontalLayoutHandler
 * when computing the preferred size and laying out the container.
 */
class NotifyingHorizontalLayout
	extends HorizontalLayout
{
	final HorizontalLayoutHandler owner;

	NotifyingHorizontalLayout( HorizontalLayoutHandler owner ) {
		this.owner = owner;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension size = super.preferredLayoutSize( parent );
		owner.addGapToPreferredSize( parent, size );
		return size;
	}

	@Override
	public void layoutContainer( Container parent ) {
		// Clears the owner's cached layout before every layout pass so it is rebuilt from this
		// pass.
		owner.cachedLayout = null;

		try {
			super.layoutContainer( parent );
			owner.layoutComponents( parent );
		} catch( Throwable ex ) {
			// Any failure is reported to the design context under the container's name instead of
			// propagating out of the layout pass.
			owner.getContext().getDesignContext().reportError( owner.getFormContainer().getName(), "layoutContainer", ex ); //NON-NLS
		}
	}
}
