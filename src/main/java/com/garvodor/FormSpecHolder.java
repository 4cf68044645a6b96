/*
 * Mutable holder of one FormSpec, which stays null until setSpec is first called.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

/**
 * Holds a column or row spec.
 */
public abstract class FormSpecHolder
{
	private FormSpec spec;

	FormSpec getSpec() {
		return spec;
	}

	void setSpec( FormSpec spec ) {
		this.spec = spec;
	}
}
