/*
 * Grid cell with a position and a span. Equality and hashing use only the column and row, so cells
 * with the same origin but different spans collapse into one hash entry. That entry's constraint
 * list then collects the constraints of every component starting there.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.util.ArrayList;

/**
 * A cell of a grid: column, row and spans. Cells at one position are equal, so that the
 * constraints of the components starting there can be collected in one cell.
 */
public class GridCell
{
	public int gridX;
	public int gridY;
	public int gridWidth;
	public int gridHeight;

	/** The constraints of the components that start in this cell, or null. */
	ArrayList<FormLayoutConstraints> constraintList;

	public GridCell( int gridX, int gridY, int gridWidth, int gridHeight ) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
	}

	/**
	 * Creates a one-by-one cell that already holds one constraint.
	 */
	GridCell( int gridX, int gridY, FormLayoutConstraints constraints ) {
		this( gridX, gridY, 1, 1 );
		constraintList = new ArrayList<>();
		constraintList.add( constraints );
	}

	void addConstraint( FormLayoutConstraints constraints ) {
		// The list is created on first use, so a cell made with the public constructor has none
		// until a constraint is added.
		if( constraintList == null )
			constraintList = new ArrayList<>();
		constraintList.add( constraints );
	}

	@Override
	public boolean equals( Object obj ) {
		// Spans are not compared, which matches hashCode.
		return obj instanceof GridCell && ((GridCell)obj).gridX == gridX && ((GridCell)obj).gridY == gridY;
	}

	@Override
	public int hashCode() {
		return gridX * 31 + gridY;
	}
}
