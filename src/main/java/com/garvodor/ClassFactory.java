/*
 * A single callback that returns a class on demand or throws ClassNotFoundException.
 */
package com.garvodor;

/**
 * Supplies the class of a component when it is needed, e.g. to load it lazily.
 */
public interface ClassFactory
{
	Class<?> createValue() throws ClassNotFoundException;
}
