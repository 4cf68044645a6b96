package com.garvodor;

/**
 * Access to properties of a design context.
 */
public class ComponentProperties {
	/**
	 * Returns a string property.
	 */
	public static String getStringProperty(FormContext2 design, String id) {
		// This only delegates to the design's property store, adding no conversion or default.
		return design.getPropertyStore().getString(id);
	}

	/**
	 * Sets a boolean property.
	 */
	public static void setBooleanProperty(FormContext2 design, String id, boolean val) {
		design.getPropertyStore().setBoolean(id, val);
	}
}
