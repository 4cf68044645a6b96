package com.garvodor;

/**
 * Callback that a {@link FormWindowManagerApi} gets with a component that it may accept.
 */
public interface CompletionCallback
{
}
