package com.garvodor;

/**
 * Column and row index of a grid cell.
 */
public class GridPoint
{
	public int x;
	public int y;

	public GridPoint() {
	}

	public GridPoint( int x, int y ) {
		this.x = x;
		this.y = y;
	}
}
