/*
 * Declares a per-class bean-info filter that yields a property flag and an order, reports support,
 * and clears its cache.
 */
package com.garvodor;

import java.beans.BeanInfo;

public interface BeanInfoFilter {
    Boolean getPropertyFlag(Class<?> cls, BeanInfo beanInfo);

    int getPropertyOrder(Class<?> cls, BeanInfo beanInfo, boolean z);

    void clearCache();

    boolean isSupported(Class<?> cls);
}
