/*
 * Renames the bean property "constraints" to "value" and passes every other property name through
 * unchanged.
 */
package com.garvodor;

/**
 * Access to a property of layout constraints. The property "constraints" of layouts whose
 * constraints are a single value (e.g. the direction of BorderLayout) stands for that value.
 */
class LayoutConstraintsAccess
	extends BeanPropertyAccess
{
	LayoutConstraintsAccess( FormContext2 context ) {
		super( context );
	}

	@Override
	public String getName() {
		String name = super.getName();
		return name.equals( "constraints" ) ? "value" : name;
	}
}
