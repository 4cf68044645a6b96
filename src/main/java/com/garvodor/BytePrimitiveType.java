package com.garvodor;

/**
 * The property editor for primitive type {@code byte}.
 */
public class BytePrimitiveType extends NumberPropertyEditor {
	/**
	 * Creates an editor for the primitive type {@code byte}.
	 */
	public BytePrimitiveType() {
		// Registers both the Byte wrapper class and the primitive byte type.
		super(Byte.class, Byte.TYPE);
	}
}
