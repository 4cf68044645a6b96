/*
 * Declares only a state query and a clear operation; no behavior is given here.
 */
package com.garvodor;

/**
 * A state that is either active or not, and that can be cleared.
 */
public interface StateToggle
{
	boolean isActive();

	void clear();
}
