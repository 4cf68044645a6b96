/*
 * Lets a class chooser keep only the classes for which accepts returns true, given their
 * modifiers, name and bean value.
 */
package com.garvodor;

/**
 * Decides which classes a class chooser offers.
 */
public interface TypeFilter
{
	boolean accepts( int modifiers, String className, int bean );
}
