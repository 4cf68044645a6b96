package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor that takes its default value from the class metadata of the project.
 */
final class CompositeValueProperty extends FormPropertyDescriptor {
	final FormProject model;

	CompositeValueProperty(String name, FormProject model) throws IntrospectionException {
		super(name);
		this.model = model;
	}

	/**
	 * The default is read through ClassMetadata on every call rather than stored in this
	 * descriptor.
	 */
	@Override
	public Object getDefaultValue() {
		return ClassMetadata.load(model).isThisPrefix();
	}
}
