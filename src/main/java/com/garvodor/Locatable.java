/*
 * Gives the view point at which a design request was made.
 */
package com.garvodor;

import java.awt.Point;

/**
 * A request of the design view that is made at a point of the view.
 */
public interface Locatable
{
	Point getLocation();
}
