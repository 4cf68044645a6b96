/*
 * The resize bar at the edge of a header cell, which keeps that cell for the drag code.
 */
package com.garvodor;

/**
 * The bar at the edge of a column or row header cell, by which the line is resized (see
 * GroupResizeDragHandler).
 */
class HeaderResizeBar
	extends HeaderHoverBar
{
	/** the header cell of the line */
	final SelectionHandleComponent handle;

	HeaderResizeBar( SelectionHandleComponent handle ) {
		// The bar runs across the header, so a horizontal cell gets a vertical bar.
		super( !handle.isHorizontal() );
		this.handle = handle;
	}
}
