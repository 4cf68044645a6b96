/*
 * Adapts a java.beans PropertyDescriptor to the property node interface by reading name, display
 * name, type, editor class, enumeration values and flags from it on every call. The descriptor can
 * be swapped later, which changes all these answers at once.
 */
package com.garvodor;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Property node described by a bean property descriptor: name, type, editor class, enumeration
 * values and flags come from the descriptor.
 */
public abstract class PropertyDescriptorInfo
	extends PropertyBase
{
	private PropertyDescriptor descriptor;

	protected PropertyDescriptorInfo( PropertyDescriptor descriptor ) {
		// The base fields stay null; every accessor that would read them is overridden to ask the
		// descriptor instead.
		super( null, null, null );
		this.descriptor = descriptor;
	}

	public PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	void setDescriptor( PropertyDescriptor descriptor ) {
		this.descriptor = descriptor;
	}

	@Override
	public String getName() {
		return descriptor.getName();
	}

	@Override
	public String getDisplayName() {
		return descriptor.getDisplayName();
	}

	/**
	 * The short description, unless it only repeats the display name.
	 */
	@Override
	public String getCategory() {
		String description = descriptor.getShortDescription();
		// FeatureDescriptor returns the display name when no short description was set, so that
		// default yields null here.
		return description.equals( descriptor.getDisplayName() ) ? null : description;
	}

	@Override
	public Class<?> getValueType() {
		return descriptor.getPropertyType();
	}

	@Override
	public Class<?> getComponentType() {
		// The editor class is what this node reports as its component type; findEditor
		// instantiates it.
		return descriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// Only a FormPropertyDescriptor carries an editor instance; plain descriptors yield null,
		// and the editor is then found elsewhere.
		return (descriptor instanceof FormPropertyDescriptor)
			? ((FormPropertyDescriptor) descriptor).getPropertyEditor()
			: null;
	}

	/**
	 * The descriptor's enumeration values: name, value and code of each constant; an empty array
	 * (as Swing's setters carry) is none.
	 */
	@Override
	public Object[] getOptions() {
		Object[] options = (Object[]) descriptor.getValue( PropertyKeys.ENUMERATION_VALUES );
		// Read under ENUMERATION_VALUES; null and empty both mean no options.
		return (options != null && options.length > 0) ? options : null;
	}

	@Override
	public boolean isRequired() {
		// Preferred descriptors are reported as required.
		return descriptor.isPreferred();
	}

	@Override
	public boolean isVisible() {
		return !descriptor.isHidden();
	}
}
