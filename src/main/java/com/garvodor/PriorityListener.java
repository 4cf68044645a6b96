package com.garvodor;

/**
 * Marks a document listener that is notified before the other listeners.
 */
public interface PriorityListener
{
}
