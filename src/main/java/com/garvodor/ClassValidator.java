/*
 * Single-method hook that accepts or refuses a class chosen for a palette item.
 */
package com.garvodor;

/**
 * Checks a class that was chosen in a class chooser; returns false to refuse it.
 */
interface ClassValidator
{
	boolean validate( PaletteItem item, Class<?> cls );
}
