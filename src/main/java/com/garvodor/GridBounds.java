/*
 * Mutable value holding a grid rectangle, compared and hashed by all four fields so that equal
 * bounds can be matched and used as keys.
 */
package com.garvodor;

/**
 * Location and span of a component in a grid: column x, row y, width columns and height rows.
 */
public class GridBounds
{
	public int x;
	public int y;
	public int width;
	public int height;

	public GridBounds( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public GridBounds( GridBounds bounds ) {
		this( bounds.x, bounds.y, bounds.width, bounds.height );
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof GridBounds) )
			return false;
		GridBounds b = (GridBounds) obj;
		return x == b.x && y == b.y && width == b.width && height == b.height;
	}

	@Override
	public int hashCode() {
		// Combines the four fields with multiplier 31, so bounds that are equal always hash alike.
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString() {
		// Space-separated: "1 2 3 1" is column 1, row 2, three columns wide and one row high.
		return x + " " + y + " " + width + " " + height;
	}
}
