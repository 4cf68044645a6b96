/*
 * Answers the runtime binding creator's requests from the designer: class loading, bean lookup by
 * component name and message formatting all go through the owning BindingManager's context.
 * Properties holding a FormMessage are returned as formatted text, plain strings as they are, and
 * anything else falls back to the default.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.BeansBindingCreator;

class BeanCreatorAdapter
	extends BeansBindingCreator
{
	final BindingManager owner;

	BeanCreatorAdapter( BindingManager owner ) {
		this.owner = owner;
	}

	@Override
	public ClassLoader getLoader() {
		return owner.context.getClassLoader();
	}

	@Override
	public Object getBean( String beanName ) {
		FormComponent comp = owner.context.getModel().getFormComponent( beanName );
		Object bean;
		// An unknown component name and a component without a live bean fail the same way, with an
		// IllegalArgumentException.
		if( comp == null || (bean = owner.context.getComponentBean( comp )) == null )
			throw new IllegalArgumentException( BindingMessages.formatString( 3845, beanName ) );
		return bean;
	}

	@Override
	public String getPropertyStringI18n( FormObject element, String propertyName, String defaultValue ) {
		Object value = element.getProperty( propertyName );
		if( value instanceof String )
			return (String) value;
		if( value instanceof FormMessage )
			return getString( (FormMessage) value );

		return defaultValue;
	}

	@Override
	public String getString( FormMessage msg ) {
		return owner.context.formatMessage( msg );
	}
}
