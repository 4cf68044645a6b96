package com.garvodor;

/**
 * Visits the figures of a figure tree, see {@link Figure#accept(FigureVisitor)}.
 */
public interface FigureVisitor
{
	/**
	 * Returns false to stop the walk.
	 */
	boolean visit( Figure figure );
}
