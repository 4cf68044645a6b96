/*
 * Single abstract method, so an implementation can be given as a lambda or a method reference.
 */
package com.garvodor;

/**
 * Gives the resource name of an icon value of a form type, or null if it has none.
 */
public interface IconNamer
{
	String getIconName( Object icon );
}
