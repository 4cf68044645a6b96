/*
 * A header area outside the grid's lines. It records whether it belongs to the column or the row
 * header, and which index it stands for.
 */
package com.garvodor;

/**
 * Area of a grid header before or after the grid; its index lies outside the grid's indexes.
 */
class GridEdgeHandle
	extends MenuProvidingComponent
{
	private boolean column;
	private int componentIndex;

	boolean isColumn() {
		return column;
	}

	void setColumn( boolean column ) {
		this.column = column;
	}

	void setComponentIndex( int componentIndex ) {
		this.componentIndex = componentIndex;
	}

	@Override
	public int getUnsetValue() {
		// Reports the index given to setComponentIndex, or 0 if none was set.
		return componentIndex;
	}
}
