package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for header panel as a container.
 */
public class ContainerBeanInfo2 extends SimpleBeanInfo {

	/** Provides container information for this bean. */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDesc = new BeanDescriptor(HeaderPanel.class);
		// Child components are added through getContainerDelegate()
		beanDesc.setValue("containerDelegate", "getContainerDelegate");
		// Both values are looked up by key name, so the keys and the method name must match
		// exactly.
		beanDesc.setValue("isContainer", Boolean.TRUE);
		return beanDesc;
	}
}
