package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

//
// BeanInfo sets isContainer bean descriptor property to mark a bean container for Introspector.
//
public class ContainerBeanInfo extends SimpleBeanInfo {
    @Override
    public BeanDescriptor getBeanDescriptor() {
        // containerDelegate names the method returning the container that holds children, and
        // isContainer marks ChangeNotifier as a container bean.
        BeanDescriptor desc = new BeanDescriptor(ChangeNotifier.class);
        desc.setValue("containerDelegate", "getContainerDelegate");
        desc.setValue("isContainer", Boolean.TRUE);
        return desc;
    }
}
