package com.garvodor;

/**
 * A design-time panel that stands in for the object a form component creates, e.g. a window. The
 * designer uses its container as it is instead of looking for a delegate container.
 */
public interface TargetProvider
{
	/**
	 * The object this panel stands in for.
	 */
	Object getTarget();
}
