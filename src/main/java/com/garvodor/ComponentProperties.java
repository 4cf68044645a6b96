package com.garvodor;

/**
 * Access to properties of a design context.
 */
public class ComponentProperties {
	/**
	 * Returns a name for a new component of the class id that no component of the design's form
	 * has.
	 */
	public static String getStringProperty(FormContext2 design, String id) {
		return ComponentHost.createUniqueName(design, id);
	}

	/**
	 * Sets a boolean property.
	 */
	public static void setBooleanProperty(FormContext2 design, String id, boolean val) {
		design.getModel().setPropertyBoolean(id, val);
	}
}
