/*
 * Keeps a PropertyInfo as the node's user object, with an optional narrower value type beside it.
 * getPropertyInfo casts the user object back.
 */
package com.garvodor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of a bean property; its children are the properties of the property's value.
 */
class PropertyTreeNode
	extends DefaultMutableTreeNode
{
	/**
	 * The type of the property's value, if it is more specific than the declared type; else null.
	 */
	final Class<?> propertyType;

	PropertyTreeNode( PropertyInfo propertyInfo, Class<?> propertyType ) {
		super( propertyInfo );
		this.propertyType = propertyType;
	}

	PropertyInfo getPropertyInfo() {
		return (PropertyInfo) getUserObject();
	}
}
