package com.garvodor;

/**
 * Values that editor widgets hand back instead of a property value.
 */
final class EditorValues
{
	/** The widget was left unchanged: the property keeps its value. */
	static final Object UNCHANGED = new Object();
}
