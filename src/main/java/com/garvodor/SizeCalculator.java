package com.garvodor;

/**
 * Calculates a size value for a component size.
 * 
 */
public interface SizeCalculator
{

	/**
	 * Computes a size from compSize and size; horiz and gap select the case.
	 */
	float calculate(ComponentSize compSize, float size, boolean horiz, boolean gap);

}
