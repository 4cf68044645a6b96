package com.garvodor;

import java.beans.IntrospectionException;

/**
 * A property descriptor whose default value comes from the project's I18n preferences.
 */
final class BeanPropertyDescriptor extends FormPropertyDescriptor {

	final FormProject owner;

	BeanPropertyDescriptor(String name, FormProject owner) throws IntrospectionException {
		super(name);
		this.owner = owner;
	}

	@Override
	public Object getDefaultValue() {
		// Read on every call, so it follows the project's current I18n preferences.
		return I18nPreferences.getInstance(owner).isUseI18nInitMethod();
	}
}
