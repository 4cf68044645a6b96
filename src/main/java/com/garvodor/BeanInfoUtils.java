/*
 * Looks up a named designer attribute on a bean's BeanDescriptor, returning null when the bean
 * info has no descriptor.
 */
package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

/**
 * Reads designer attributes from bean infos.
 */
class BeanInfoUtils
{
	/**
	 * The named attribute of the bean descriptor, or null.
	 */
	static Object getBeanProperty( BeanInfo beanInfo, String name ) {
		BeanDescriptor descriptor = beanInfo.getBeanDescriptor();
		return (descriptor != null) ? descriptor.getValue( name ) : null;
	}
}
