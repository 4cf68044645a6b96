/*
 * Exposes one value via getValue, also returned by getObject and getLayout.
 */
package com.garvodor;

public interface PropertyHolder {
    Object getValue();

    default Object getObject() {
        return getValue();
    }

    default Object getLayout() {
        return getValue();
    }

    void setProperty(DesignComponent component, Object value);
}
