/*
 * Form property descriptor whose default value is read anew from the project's I18nPreferences on
 * every call, so it follows changes to that setting.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose default is the project's i18n format of the code that reads a
 * text from a bundle.
 */
final class ComputedPropertyDescriptor
	extends FormPropertyDescriptor
{
	final FormProject project;

	ComputedPropertyDescriptor( String name, FormProject project ) throws IntrospectionException {
		super( name );
		this.project = project;
	}

	@Override
	public Object getDefaultValue() {
		return I18nPreferences.getInstance( project ).getJavaStringFormat();
	}
}
