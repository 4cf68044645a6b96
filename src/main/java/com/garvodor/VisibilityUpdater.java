package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VisibilityUpdater extends ComponentAdapter
{
	final OverflowToolBar host;

	VisibilityUpdater( final OverflowToolBar owner ) {

		host = owner;
	}

	/**
	 * Requires the toolbar to hold at least one component, because the last one is read at index
	 * count minus one.
	 */
	@Override
	public void componentResized( final ComponentEvent event ) {

		// show the overflow bar only if the last component is not fully visible
		final Component last = host.toolBar.getComponent( host.toolBar.getComponentCount() - 1 );
		host.overflowBar.setVisible( !host.isFullyVisible( host.toolBar.getVisibleRect(), last ) );
	}

}
