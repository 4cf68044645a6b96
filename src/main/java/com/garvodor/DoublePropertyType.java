/*
 * Registers Double as the number type of the inherited NumberPropertyEditor.
 */
package com.garvodor;

public class DoublePropertyType extends NumberPropertyEditor {
	public DoublePropertyType() {
		super(Double.class, null);
	}
}
