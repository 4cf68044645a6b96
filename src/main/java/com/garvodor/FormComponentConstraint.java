/*
 * Constraint bounds for a grid component that carry its column, row and spans, passing the
 * component's point to the superclass. getIndex falls back to the owner frame's index of the
 * component when the superclass index is negative.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

public class FormComponentConstraint
	extends ConstraintBounds
{
	final DesignerFrame owner;
	private final GridPoint component;
	private final int column;
	private final int row;
	private final int columnSpan;
	private final int rowSpan;

	public FormComponentConstraint( DesignerFrame owner, FormLayoutConstraints constrs, int constrsIdx,
		GridPoint component, Rectangle oldBounds, int column, int row, int columnSpan, int rowSpan )
	{
		super( constrs, constrsIdx, oldBounds, PointUtil.toPoint( component ) );
		this.owner = owner;
		this.component = component;
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}

	public GridPoint getComponent() {
		return component;
	}

	/**
	 * Counts as placed when either coordinate is non-negative, e.g. column -1 with row 2 is
	 * placed.
	 */
	public boolean isPlaced() {
		return ((column >= 0) || (row >= 0));
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	@Override
	public int getIndex() {
		int index = super.getIndex();
		if( index < 0 )
			index = owner.indexOf( component );
		return index;
	}

	@Override
	public boolean equals( Object o ) {
		// Equality needs superclass equality plus the same column and row; spans are not compared.
		if( !super.equals( o ) )
			return false;

		FormComponentConstraint fcc = (FormComponentConstraint) o;
		return (column == fcc.column) && (row == fcc.row);
	}
}
