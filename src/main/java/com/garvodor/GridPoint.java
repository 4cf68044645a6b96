/*
 * A Point subclass that holds a grid column in x and a row in y, instead of pixel coordinates.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Column and row index of a grid cell.
 */
public class GridPoint
	extends Point
{
	public GridPoint() {
	}

	public GridPoint( int x, int y ) {
		super( x, y );
	}
}
