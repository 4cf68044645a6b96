/*
 * Supplies the name and the fraction between 0 and 1 that a list row shows.
 */
package com.garvodor;

/**
 * An entry of a list that shows a fraction beside its name.
 */
public interface LayerItem
{
	String getName();

	/**
	 * The fraction, from 0 to 1.
	 */
	double getFraction();
}
