/*
 * Callback interface for form, component and resource events; every event method has an empty
 * default, so implementers override only what they need and must supply just isActive.
 */
package com.garvodor;

public interface FormListener
{
	default void onPropertyChanged( String panelModelName, String panelPropertyName ) {}

	default void onBooleanPropertyChanged( String panelModelName, String panelPropertyName, boolean value ) {}

	default void onComponentEvent( String panelModelName, String panelComponentName, String panelComponentEventName,
		MessageLog messageLog )
	{}

	default void onComponentArrayEvent( String panelModelName, String panelComponentName, String panelComponentEventName,
		String[] result )
	{}

	default void onResourceAdded( String panelModelName, String resourcePath ) {}

	default void onResourceRemoved( String panelModelName, String resourcePath ) {}

	boolean isActive();
}
