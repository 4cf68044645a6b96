package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Property descriptor for use as a property in the Form Designer.
 * This property descriptor supports additional information such as an overriding
 * property type, the default value and a property editor.
 */
public class FormPropertyDescriptor
	extends PropertyDescriptor
{
	private Class<?> propertyType;
	private Object defaultValue;
	private PropertyEditor propertyEditor;

	public FormPropertyDescriptor( String name )
		throws IntrospectionException
	{
		// Null read and write method names mean no accessors are looked up, so the type comes only
		// from setPropertyType.
		super( name, null, null );
	}

	public FormPropertyDescriptor( String name, Class<?> type )
		throws IntrospectionException
	{
		// Looks up the getter and setter on the given class, and throws IntrospectionException if
		// they are missing.
		super( name, type );
	}

	@Override
	public Class<?> getPropertyType() {
		// An explicitly set type wins. null falls back to the introspected type.
		return (propertyType != null) ? propertyType : super.getPropertyType();
	}

	public void setPropertyType( Class<?> propertyType ) {
		this.propertyType = propertyType;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue( Object defaultValue ) {
		this.defaultValue = defaultValue;
	}

	public PropertyEditor getPropertyEditor() {
		return propertyEditor;
	}

	public void setPropertyEditor( PropertyEditor propertyEditor ) {
		this.propertyEditor = propertyEditor;
	}

	/**
	 * Each property in the designer is backed by a BeanPropertyAccess wrapping this descriptor.
	 */
	public BindingTreeNode createProperty( FormContext2 designer, FormObject object, Object info ) {
		return new BeanPropertyAccess( designer, object, info, this );
	}
}
