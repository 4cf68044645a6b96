/*
 * One method: whether the implementing loader is currently active.
 */
package com.garvodor;

/**
 * A loader whose active state a {@link ForwardingState} reports.
 */
public interface FormLoader2
{
	boolean isActive();
}
