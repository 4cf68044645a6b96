/*
 * Lets a viewport hold its single view. While the viewport is empty, any drop targets its whole
 * area. Once it has a child, drop targets come from the scroll pane handler, and the generated
 * code installs the child with setView.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Rectangle;

/**
 * Handler of JViewport: like a scroll pane, it holds one component, its view.
 */
public class ViewportLayoutAdapter
	extends ScrollPaneLayoutHandler
{
	private ConstraintBounds wholeArea() {
		// The rectangle starts at 0,0 in the container's own coordinates, so it covers the whole
		// viewport wherever the viewport sits.
		return new ConstraintBounds( null, -1, new Rectangle( 0, 0, getContainer().getWidth(), getContainer().getHeight() ), null );
	}

	@Override
	public ConstraintBounds createDropTarget( DropLocation location ) {
		return (getFormContainer().getComponentCount() > 0) ? super.createDropTarget( location ) : wholeArea();
	}

	@Override
	public ConstraintBounds createDropTargetFor( ComponentSelection2 selection ) {
		return (getFormContainer().getComponentCount() > 0) ? super.createDropTargetFor( selection ) : wholeArea();
	}

	@Override
	public String createComponentCode( FormComponent component, String name ) {
		return "setView(" + name + ")";
	}
}
