package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;

import java.beans.PropertyDescriptor;

/**
 * Text property of a component that is edited in place, on the component in the design view.
 * Subclasses give the font and the position of the text.
 */
public abstract class ComponentPropertyValue
	implements EditableProperty
{
	protected final FormContext2 context;
	protected final FormComponent component;
	protected final PropertyDescriptor descriptor;

	protected ComponentPropertyValue( FormContext2 context, FormComponent component, PropertyDescriptor descriptor ) {
		this.context = context;
		this.component = component;
		this.descriptor = descriptor;
	}

	/**
	 * The value set in the form, or else the component's default value.
	 */
	@Override
	public Object getValue() {
		Object value = component.getProperty( descriptor.getName() );
		if( value != null )
			return value;
		value = context.getBridge().getComponentProperty( component, descriptor.getName() );
		return (value != DesignerBridge.SENTINEL) ? value : null;
	}

	@Override
	public void setValue( Object value ) {
		component.setProperty( descriptor.getName(), value );
	}

	/**
	 * Only text values can be edited in place, a localized one in the design locale; others give
	 * null.
	 */
	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof FormMessage )
			return context.formatMessage( (FormMessage) value );
		return (value instanceof String) ? (String) value : null;
	}

	/**
	 * The text of a localized value goes to the bundle of the design locale.
	 */
	@Override
	public void setAsText( String text ) {
		Object value = getValue();
		if( value instanceof FormMessage )
			context.putMessage( (FormMessage) value, text, null );
		else
			setValue( text );
	}

	@Override
	public boolean isModified() {
		return component.getProperty( descriptor.getName() ) != null;
	}

	@Override
	public void reset() {
		component.setProperty( descriptor.getName(), null );
	}
}
