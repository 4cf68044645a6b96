/*
 * Supplies palette items, a display name and a class mapping for components.
 */
package com.garvodor;

public interface ComponentSource
{
	PaletteItem[] getItems( boolean container );

	String getDisplayName();

	Class<?> toTargetClass( Class<?> type );
}
