package com.garvodor;

/**
 * Some object that can be closed
 */

public interface Quittable
	{
	/**
	 * Returns true when the object may be closed.
	 */
	public abstract boolean canQuit();
	}
