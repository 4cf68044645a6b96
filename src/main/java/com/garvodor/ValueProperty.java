package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose default value is derived from a project.
 */
final class ValueProperty
	extends FormPropertyDescriptor
{
	final FormProject bean;

	ValueProperty( String name, FormProject bean) throws IntrospectionException {
		super(name);
		this.bean = bean;
	}

	@Override
	public Object getDefaultValue() {
		// Recomputed from the project on every call, so the default follows the project's current
		// state.
		return I18nPreferences.getInstance( bean ).getJavaBundleFormat();
	}
}
