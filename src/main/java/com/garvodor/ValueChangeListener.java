/*
 * Callback receiving a component id, changed property and value map.
 */
package com.garvodor;

import java.util.Map;

public interface ValueChangeListener {
    void onValueChanged( String componentId, Object property, Map<String, Object> values );
}
