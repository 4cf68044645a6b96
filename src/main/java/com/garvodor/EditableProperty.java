package com.garvodor;

import java.awt.Font;
import java.awt.Point;

/**
 * An editable property.
 */
public interface EditableProperty
{
	/**
	 * Returns the property's current value.
	 *
	 * @return the value of the property, may be null if this is not known
	 */
	Object getValue();

	/**
	 * Sets the property value.
	 *
	 * @param value the new value
	 */
	void setValue( Object value );

	/**
	 * Returns the property value as text.
	 *
	 * @return the property value as a string. <TT>null</TT> is
	 *			returned if the value can't be expressed as a string.
	 */
	String getAsText();

	/**
	 * Sets the property value by parsing a given String.  May raise
	 * java.lang.IllegalArgumentException if either the String is badly formatted
	 * or if this kind of property can't be expressed as text.
	 * @param text  The string to be parsed.
	 */
	void setAsText( String text );

	/**
	 * Returns the font associated to this property.
	 *
	 * @return the font associated to this property
	 */
	Font getFont();

	/**
	 * Returns the index at a given point.
	 *
	 * @param width the width available for the editing
	 * @param point the point to lookup the item's position index
	 * @return the index or -1 if not present
	 */
	int indexAt( int width, Point point );

	/**
	 * Indicates whether the value of the property has been modified since the
	 * last call to setValue.
	 *
	 * @return Whether the value has been modified.
	 */
	boolean isModified();

	/**
	 * Reset the property editor.
	 */
	void reset();
}
