/*
 * Tree node built by FormLoader's parser, one per XML element, which stores the element's
 * attributes as string properties and its nested elements as children.
 */
package com.garvodor.runtime;

import com.garvodor.TreeNode2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An element of a form file: a name, attributes in the order they were set, and child elements.
 */
class FormFileNode
	extends TreeNode2
{
	/**
	 * Kept in insertion order; setting an existing name replaces its value but keeps its place.
	 */
	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

	FormFileNode( String name ) {
		super( name );
	}

	/**
	 * Appends a new child element and returns it.
	 */
	FormFileNode add( String name ) {
		FormFileNode child = new FormFileNode( name );
		addChild( child );
		return child;
	}

	/**
	 * The child elements with the given name, in file order.
	 */
	List<FormFileNode> children( String name ) {
		List<FormFileNode> result = new ArrayList<>();
		for( Iterator it = childIterator(); it.hasNext(); ) {
			FormFileNode child = (FormFileNode) it.next();
			// A null name matches every child element.
			if( name == null || child.getName().equals( name ) )
				result.add( child );
		}
		return result;
	}

	/**
	 * Sets an attribute; a null value sets none.
	 */
	@Override
	public void setProperty( String name, String value ) {
		// A null value leaves an existing attribute unchanged.
		if( value != null )
			attributes.put( name, value );
	}

	@Override
	public String getProperty( String name ) {
		return attributes.get( name );
	}

	/**
	 * The attribute names.
	 */
	@Override
	public List getPropertyNames() {
		// A copy, so later attribute changes don't affect it.
		return new ArrayList<>( attributes.keySet() );
	}
}
