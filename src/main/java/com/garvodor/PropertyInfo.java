/*
 * Holds the name, description, type and flags of a property, built either from a JavaBeans
 * descriptor or from explicit values. Only the description can change after construction.
 */
package com.garvodor;

import java.beans.PropertyDescriptor;

/**
 * Contains information about a property.
 */
class PropertyInfo {
	static final int KIND_PROPERTY = 1;
	static final int KIND_ACTION = 2;

	private final String name;
	private String description;
	private final Class<?> type;
	private final boolean preferredBinding;
	private final boolean expert;
	private final boolean readOnly;
	private final int order;
	private final PropertyDescriptor descriptor;

	PropertyInfo( PropertyDescriptor descriptor, boolean preferredBinding, int order ) {
		this.name = descriptor.getName();
		this.description = descriptor.getShortDescription();
		this.type = descriptor.getPropertyType();
		// The flag is set by the argument, or by a descriptor attribute that is the Boolean.TRUE
		// instance itself.
		this.preferredBinding = preferredBinding || descriptor.getValue( "preferredBinding" ) == Boolean.TRUE;
		this.expert = descriptor.isExpert();
		// A property without a setter counts as read-only.
		this.readOnly = descriptor.getWriteMethod() == null;
		this.order = order;
		this.descriptor = descriptor;
	}

	/**
	 * Describes a property with no descriptor: it is never expert and never read-only, and
	 * getDescriptor returns null.
	 */
	PropertyInfo( String name, String description, Class<?> type, boolean preferredBinding, int order ) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.preferredBinding = preferredBinding;
		this.expert = false;
		this.readOnly = false;
		this.order = order;
		this.descriptor = null;
	}

	String getName() {
		return name;
	}

	String getDescription() {
		return description;
	}

	void setDescription( String description ) {
		this.description = description;
	}

	Class<?> getType() {
		return type;
	}

	boolean isPreferredBinding() {
		return preferredBinding;
	}

	boolean isExpert() {
		return expert;
	}

	boolean isReadOnly() {
		return readOnly;
	}

	int getOrder() {
		return order;
	}

	PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		// Example: a property named text of type String prints as text (class java.lang.String).
		return name + " (" + type + ")";
	}
}
