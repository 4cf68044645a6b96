/*
 * Wraps a BeanInfo, indexing its property and event set descriptors once in the constructor for
 * lookup by name, and passes every BeanInfo call straight to the wrapped object.
 */
package com.garvodor.runtime;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

/**
 * BeanInfo that also finds property and event set descriptors by name.
 */
public class BeanInfoEx
	implements BeanInfo
{
	private final BeanInfo beanInfo;
	/**
	 * Keyed by property name; a later descriptor with the same name replaces an earlier one.
	 */
	private final HashMap<String, PropertyDescriptor> properties = new HashMap<>();
	/**
	 * Keyed by the listener interface's fully qualified name, such as
	 * "java.awt.event.ActionListener", not by the event set name.
	 */
	private final HashMap<String, EventSetDescriptor> eventSets = new HashMap<>();

	public BeanInfoEx( BeanInfo beanInfo ) {
		this.beanInfo = beanInfo;

		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		// Null descriptor arrays leave the maps empty.
		if( pds != null ) {
			for( PropertyDescriptor pd : pds )
				properties.put( pd.getName(), pd );
		}
		EventSetDescriptor[] esds = beanInfo.getEventSetDescriptors();
		if( esds != null ) {
			for( EventSetDescriptor esd : esds )
				eventSets.put( esd.getListenerType().getName(), esd );
		}
	}

	/**
	 * Returns the descriptor of the named property, or null.
	 */
	public PropertyDescriptor getPropertyDescriptor( String name ) {
		// A null or unknown name gives null.
		return properties.get( name );
	}

	/**
	 * Returns the event set whose listener interface has the given class name, or null.
	 */
	public EventSetDescriptor getEventSetDescriptor( String listenerClassName ) {
		return eventSets.get( listenerClassName );
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanInfo.getBeanDescriptor();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		// The array getters query the wrapped BeanInfo on each call, while the name lookups only
		// see what it returned when wrapped.
		return beanInfo.getEventSetDescriptors();
	}

	@Override
	public int getDefaultEventIndex() {
		return beanInfo.getDefaultEventIndex();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return beanInfo.getPropertyDescriptors();
	}

	@Override
	public int getDefaultPropertyIndex() {
		return beanInfo.getDefaultPropertyIndex();
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return beanInfo.getMethodDescriptors();
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		return beanInfo.getAdditionalBeanInfo();
	}

	@Override
	public Image getIcon( int iconKind ) {
		return beanInfo.getIcon( iconKind );
	}
}
