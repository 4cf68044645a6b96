/*
 * Extends the SwingX VerticalLayout. The owner adds its gap to the preferred size, and each layout
 * clears the owner's cached layout before the base layout and the owner's own placement run, with
 * any failure reported under the form container's name.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Vertical layout of the design view: lets its VerticalLayoutSupport give empty containers a
 * gap, and reports failures of the layout to the designer.
 */
class DesignVerticalLayout
	extends VerticalLayout
{
	final VerticalLayoutSupport owner;

	DesignVerticalLayout( VerticalLayoutSupport owner ) {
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
		// Cleared before the try, so even a failed layout leaves no stale cache behind.
		owner.cachedLayout = null;

		try {
			super.layoutContainer( parent );
			owner.layoutComponents( parent );
		} catch( Throwable ex ) {
			owner.getContext().getDesignContext().reportError( owner.getFormContainer().getName(), "layoutContainer", ex );
		}
	}
}
