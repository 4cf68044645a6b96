/*
 * Reads the default of a boolean code generator option from the javacodegenerator preferences node
 * under the bindinginitmethod key. The project's preferences are used when there is a project,
 * otherwise the designer's, and a missing key gives false.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose default is the project's setting for a separate binding
 * initialization method (off if unset).
 */
final class BindingInitMethodProperty
	extends FormPropertyDescriptor
{
	private static final String KEY = "bindinginitmethod";

	final FormProject project;

	BindingInitMethodProperty( String name, FormProject project ) throws IntrospectionException {
		super( name );
		this.project = project;
	}

	@Override
	public Object getDefaultValue() {
		// The value is read again on every call, so the default follows later preference changes.
		SettingsScope scope = (project != null) ? project : DesignerRegistry.getDesigner();
		return scope.getPreferences().node( "javacodegenerator" ).getBoolean( KEY, false );
	}
}
