package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor that takes its default value from the MigLayout settings of the project.
 */
final class ModelValueProperty extends FormPropertyDescriptor {
	final FormProject model;

	ModelValueProperty(String name, FormProject model) throws IntrospectionException {
		super(name);
		this.model = model;
	}

	/**
	 * The default is read from the project's MigLayout settings on each call, boxed as a Boolean.
	 */
	@Override
	public Object getDefaultValue() {
		return MigLayoutSettings2.getInstance(model).isGenerateApiConstraints();
	}
}
