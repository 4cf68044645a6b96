/*
 * Single shared registry that maps a requested service type to its lookup.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.beans.PropertyEditor;

/**
 * The lookups of the Swing toolkit, by the type of what they find: the layout handlers of
 * containers and layout managers, and the property editors of value classes.
 */
public class LookupRegistry
{
	public static final LookupRegistry INSTANCE = new LookupRegistry();

	private LookupRegistry() {
	}

	/**
	 * The lookup for the given type, or null.
	 */
	public Lookup getLookup( Class<?> cls ) {
		// Compared with ==, so only these exact class objects match. Any other type, including a
		// subclass or null, yields null.
		if( cls == ComponentHandler.class )
			return LayoutLookup.INSTANCE;
		if( cls == PropertyEditor.class )
			return PropertyEditorLookup.INSTANCE;
		return null;
	}
}
