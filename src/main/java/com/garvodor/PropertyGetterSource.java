/*
 * Supplies a component property context whose display text and hint name components through the
 * code generator's local naming in its name scope. The hint is a getter call expression on the
 * stored component, using the property descriptor's read method name when one exists, else a name
 * built from "get" and the stored property name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property context whose hint is the getter call on the component.
 */
class PropertyGetterSource
	extends ComponentPropertyContext
{
	final FormComponent component;
	final PropertyDescriptor descriptor;
	final String propertyName;
	final CodeGenerator2 outer;

	PropertyGetterSource(
			CodeGenerator2 generator, FormProject project, FormContext2 context,
			FormObject constraints, Object object, String propertyName,
			boolean encode, boolean trimValue, FormComponent component,
			PropertyDescriptor descriptor, String propertyName2)
	{
		super(project, context, constraints, object, propertyName,
				encode, trimValue);
		outer = generator;

		this.component = component;
		this.descriptor = descriptor;
		// Stored from propertyName2, not the name passed to the superclass; getHint falls back to
		// it.
		this.propertyName = propertyName2;
	}

	@Override
	public String getDisplayText(FormComponent component) {
		// Names the component passed in, not the stored one.
		return outer.localName(component, outer.nameScope);
	}

	@Override
	public String getHint() {
		StringBuilder buf = new StringBuilder(32);
		buf.append(outer.localName(component, outer.nameScope)).append('.');
		// The read method may follow another naming pattern, such as isX for a boolean property.
		if (descriptor != null && descriptor.getReadMethod() != null) {
			buf.append(descriptor.getReadMethod().getName());
		} else {
			buf.append(StringUtils.capitalize("get", propertyName));
		}
		buf.append("()");

		return buf.toString();
	}

}
