/*
 * Abstract GridLayout that only passes rows, columns and gaps on; subclasses add the behaviour.
 */
package com.garvodor;

import java.awt.GridLayout;

/**
 * A {@link GridLayout} of the design view; subclasses report the bounds of its cells.
 */
abstract class PaddedGridLayout
	extends GridLayout
{
	PaddedGridLayout( int rows, int cols, int hgap, int vgap ) {
		super( rows, cols, hgap, vgap );
	}
}
