/*
 * Declares a pair of operations on a component's background: one replaces it, the other puts it
 * back.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Replaces the background colour of components and restores it.
 */
abstract class ColorRemapper
{
	protected abstract void replaceBackground( Component c );

	protected abstract void restoreBackground( Component c );
}
