/*
 * Keeps the context, target components, value list with display texts, default value and
 * editability of one choosable layout property. Reads and writes go through two abstract layout
 * accessors that subclasses implement. The index argument lets one subclass address indexed
 * properties, while others can ignore it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Base of the editors of one layout property of components that is chosen from values, e.g.
 * by the actions of a menu. Subclasses read and write the property in the layout.
 */
abstract class FormPropertyEditorBase
{
	final FormContext2 formContext;
	final FormComponent[] components;
	final String propertyName;
	final String displayName;
	final Object[] enumValues;
	final String[] enumDisplayValues;
	final Object defaultEnumValue;
	final boolean editable;
	/** Passed to the subclasses as the index of the property; none for layout constraints. */
	Object propertyType;

	FormPropertyEditorBase( FormContext2 formContext, FormComponent[] components,
		String propertyName, String displayName,
		Object[] enumValues, String[] enumDisplayValues, Object defaultEnumValue,
		boolean editable )
	{
		this.formContext = formContext;
		this.components = components;
		this.propertyName = propertyName;
		this.displayName = displayName;
		this.enumValues = enumValues;
		this.enumDisplayValues = enumDisplayValues;
		this.defaultEnumValue = defaultEnumValue;
		this.editable = editable;
	}

	protected abstract Object getLayoutProperty( FormComponent component, String name, Object index );

	protected abstract void setLayoutProperty( FormComponent component, String name, Object index, Object value );

	/**
	 * The index is ignored here: a value counts as default only when StringUtils.safeEquals finds
	 * it equal to defaultEnumValue, whatever entry is meant.
	 */
	boolean isDefaultValue( Object value, Object index ) {
		return StringUtils.safeEquals( value, defaultEnumValue );
	}

	/**
	 * The argument order differs from setLayoutProperty: value comes before index here and is
	 * swapped when forwarded.
	 */
	void setProperty( FormComponent component, String name, Object value, Object index ) {
		setLayoutProperty( component, name, index, value );
	}
}
