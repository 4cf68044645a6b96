/*
 * The column header of a grid layout; returning true from isColumn is all that sets it apart from
 * its ViewportTrackingComponent base.
 */
package com.garvodor;

/**
 * The column header of a grid layout, the counterpart of the row header {@link ComponentNode}.
 */
public class HandleSelectionModel extends ViewportTrackingComponent {

	public HandleSelectionModel(CellSpec cellspec, Class<? extends IconCountPanel> class_of_chpanel, Figure figure) {
		super(cellspec, class_of_chpanel, figure);
	}

	@Override
	boolean isColumn() {
		return true;
	}
}
