/*
 * Reads and writes one axis of a cell's grid bounds, kept in the constraints' "gridBounds" client
 * property: x and width when horizontal, y and height otherwise. Getters read the stored bounds
 * directly; setters change a single field of a fresh copy and pass it to both cell-bounds setters.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

class GridAxisAccessor
	implements ConstraintAccessor
{
	private final boolean horizontal;

	public GridAxisAccessor( boolean horizontal ) {
		this.horizontal = horizontal;
	}

	@Override
	public int getStart( FormLayoutConstraints constraints ) {
		GridBounds gridBounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
		// A missing property yields -1 as the start; getSize and both setters expect the property
		// to be present.
		if( gridBounds == null )
			return -1;

		return horizontal ? gridBounds.x : gridBounds.y;
	}

	@Override
	public int getSize( FormLayoutConstraints constraints ) {
		GridBounds gridBounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
		return horizontal ? gridBounds.width : gridBounds.height;
	}

	@Override
	public void setStart( FormLayoutConstraints constraints, int value ) {
		GridBounds gridBounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
		// The bounds are copied, not changed in place, and the copy is written to both
		// FormLayoutSupport and MigLayoutContainerBase.
		GridBounds newGridBounds = new GridBounds( gridBounds );

		// Only the field of the axis chosen at construction changes; the other axis keeps its
		// copied values.
		if( horizontal )
			newGridBounds.x = value;
		else
			newGridBounds.y = value;

		FormLayoutSupport.setCellBounds( constraints, newGridBounds );
		MigLayoutContainerBase.setCellBounds( constraints, newGridBounds );
	}

	@Override
	public void setSize( FormLayoutConstraints constraints, int value ) {
		GridBounds gridBounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
		GridBounds newGridBounds = new GridBounds( gridBounds );

		if( horizontal )
			newGridBounds.width = value;
		else
			newGridBounds.height = value;

		FormLayoutSupport.setCellBounds( constraints, newGridBounds );
		MigLayoutContainerBase.setCellBounds( constraints, newGridBounds );
	}

	@Override
	public int getDefaultOffset() {
		return 0;
	}
}
