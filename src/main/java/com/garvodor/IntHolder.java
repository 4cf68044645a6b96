/*
 * Mutable int container that starts at zero unless a value is given.
 */
package com.garvodor;

public class IntHolder
{
	public IntHolder() {}
	
	public IntHolder(int val) {
		value = val;
	}

	public int value;
}
