package com.garvodor;

/**
 * Interface to indicate whether something is complete.
 */
public interface Checkable
{
	/**
	 * Returns true when the object is complete.
	 */
	boolean isComplete();
}
