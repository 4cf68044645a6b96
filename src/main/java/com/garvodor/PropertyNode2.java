/*
 * Declares a named tree node with a parent, children found by key, string properties, appended
 * text and a value.
 */
package com.garvodor;

import java.util.Iterator;
import java.util.List;

public interface PropertyNode2
{
	String getName();

	void setParent( PropertyNode2 parent );

	void addChild( PropertyNode2 child );

	PropertyNode2 getChild( String key );

	Iterator childIterator();

	boolean hasChildren();

	void setProperty( String name, String value );

	String getProperty( String name );

	List getPropertyNames();

	void appendText( String text );

	String getValue();
}
