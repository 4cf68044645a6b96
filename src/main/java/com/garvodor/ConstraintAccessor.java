/*
 * Lets grid layout code work on one axis through a single interface; each implementation maps
 * start and size to that axis's values in FormLayoutConstraints.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Reads and writes the start line and the span of a component's cell on one grid axis.
 */
public interface ConstraintAccessor
{
	int getStart( FormLayoutConstraints constraints );
	int getSize( FormLayoutConstraints constraints );
	void setStart( FormLayoutConstraints constraints, int value );
	void setSize( FormLayoutConstraints constraints, int value );

	/**
	 * The index of the first grid line.
	 */
	int getDefaultOffset();
}
