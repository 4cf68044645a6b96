/*
 * A multi-component property over layout constraints that keeps its owning property set and reads
 * and writes values through LayoutConstraintsAccess.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

class ConstraintsProperty extends MultiComponentProperty {
	final MultiComponentProperties owner;

	public ConstraintsProperty(MultiComponentProperties parent, FormContext2 host, FormLayoutConstraints[] components, Object[] args, PropertyDescriptor cls) {
		super(host, components, args, cls);
		this.owner = parent;
	}

	@Override
	protected BeanPropertyAccess createDelegate() {
		return new LayoutConstraintsAccess(context);
	}
}
