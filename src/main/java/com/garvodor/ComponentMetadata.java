/*
 * Declares metadata exposing a component's class and its design component description.
 */
package com.garvodor;

public interface ComponentMetadata extends ValueSource2{
    Class<?> getComponentClass();

    DesignComponent getComponentInfo();
}
