/*
 * Plain mutable holder whose x and y NullLayout measures from inside the container's insets.
 */
package com.garvodor.runtime;

/**
 * Constraints of NullLayout: location, and size (-1 for the preferred size).
 */
public class NullConstraints
{
	public int x;
	public int y;
	public int width = -1;
	public int height = -1;

	public void setX( int x ) {
		this.x = x;
	}

	public void setY( int y ) {
		this.y = y;
	}
}
