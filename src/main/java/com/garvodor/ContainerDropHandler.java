/*
 * Drop handler base for container targets: it exposes the target's container and layout manager
 * and lets BaseLayout veto drops and see mouse presses.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

/**
 * Base drop handler for containers.
 */
abstract class ContainerDropHandler
	extends AbstractDropHandler
	implements ContainerLayoutHolder
{
	@Override
	public Container getContainer() {
		return ComponentUtils2.getContainer( getTargetComponent() );
	}

	@Override
	public LayoutManager getLayout() {
		return ComponentUtils2.getLayoutManager( getTargetLayout() );
	}

	@Override
	public boolean canDrop( Class<?> transferDataFlavor ) {
		return super.canDrop( transferDataFlavor ) && BaseLayout.canDrop( this, transferDataFlavor );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// BaseLayout sees the press before the inherited handling runs.
		BaseLayout.mousePressed( this, e );
		super.mousePressed( e );
	}
}
