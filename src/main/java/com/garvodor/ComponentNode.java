/*
 * A ViewportTrackingComponent that passes its cell spec, child panel class and figure straight to
 * the superclass and answers false to isColumn.
 */
package com.garvodor;

public class ComponentNode extends ViewportTrackingComponent {

	public ComponentNode(CellSpec cellspec, Class<? extends ChildPanel> class_of_chpanel, Figure figure) {
		super(cellspec, class_of_chpanel, figure);
	}

	@Override
	boolean isColumn() {
		return false;
	}
}
