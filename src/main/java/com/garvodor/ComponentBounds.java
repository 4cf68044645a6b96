/*
 * Mutable pair of public fields: a location point and a dimension size.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;

//---- class ComponentBounds ----------------------------------------------------

public class ComponentBounds {
	public Point location;
	public Dimension size;
}
