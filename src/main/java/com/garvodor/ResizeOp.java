/*
 * Carries the data of a grid resize request: it is constructed with its command name and then
 * filled field by field through package-private setters.
 */
package com.garvodor;

import java.awt.Point;

/**
 * The request to resize columns ("resizeColumns") or rows ("resizeRows") of a grid by dragging
 * the edge of a header cell: the cells, the lead cell, the mouse location, the change of size
 * and the edge that is dragged.
 */
class ResizeOp
	extends ActionEventInfo
{
	private SelectionHandleComponent[] components;
	private MenuProvidingComponent lead;
	private Point location;
	private int length;
	private int anchor;

	ResizeOp( String command ) {
		super( command );
	}

	void setComponents( SelectionHandleComponent[] components ) {
		this.components = components;
	}

	void setLead( MenuProvidingComponent lead ) {
		this.lead = lead;
	}

	void setLocation( Point location ) {
		this.location = location;
	}

	void setLength( int length ) {
		this.length = length;
	}

	void setAnchor( int anchor ) {
		this.anchor = anchor;
	}
}
