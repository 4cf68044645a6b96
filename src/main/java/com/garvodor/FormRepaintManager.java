package com.garvodor;

import java.awt.Component;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * Custom repaint manager that also forwards dirty regions and
 * invalidates enclosing validating containers.
 */
class FormRepaintManager
	extends RepaintManager
{
	@Override
	public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
		// ContainerPanel is told about every dirty region before the default handling.
		ContainerPanel.addDirtyRegion( c, x, y, w, h );

		super.addDirtyRegion( c, x, y, w, h );
	}

	@Override
	public void addInvalidComponent(JComponent invalidComponent) {
		// fix scroll pane view port
		DesignerViewController.fixScrollPaneViewport( invalidComponent );

		// call super
		super.addInvalidComponent( invalidComponent );

		// find ValidatingContainer and invalidate it
		ValidatingContainer validatingContainer = null;
		Component c = invalidComponent;
		while( c != null ) {
			// The walk stops at the first CellRendererPane or non-displayable component.
			if( c instanceof CellRendererPane || !c.isDisplayable() )
				break;

			if( c instanceof ValidatingContainer ) {
				validatingContainer = (ValidatingContainer) c;
				break;
			}

			c = c.getParent();
		}

		// The found container is queued after the component itself, so it is validated as well.
		if( validatingContainer != null )
			super.addInvalidComponent( validatingContainer );
	}
}
