/*
 * Named tree node with an optional list of children, created on the first addChild, and text
 * accumulated from appendText calls.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Named node with child nodes and accumulated text.
 */
public abstract class TreeNode2
	implements PropertyNode2
{
	private List children;

	private final String name;
	private StringBuffer text;

	protected TreeNode2(String name) {
		if( name == null ) throw new NullPointerException();
		this.name = name;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final boolean hasChildren() {
		// True once a first child has been added, because the list is created lazily.
		return (children != null);
	}

	@Override
	public final void addChild(PropertyNode2 child)
	{
		if( child == null )
			throw new NullPointerException();

		if( children == null )
			children = new ArrayList();

		// Duplicates are allowed; null throws above, and the child is told via setParent with this
		// node.
		children.add( child );
		child.setParent( this );
	}

	@Override
	public final void setParent(PropertyNode2 parent)
	{
		// ignore
	}

	@Override
	public final PropertyNode2 getChild(String name)
	{
		if( children == null )
			return null;

		for( Object c : children ) {
			// Every child must be a TreeNode2, or the cast throws. The first child with a matching
			// name wins, and a null name matches none.
			TreeNode2 child = (TreeNode2) c;
			if( child.getName().equals( name ) )
				return child;
		}

		return null;
	}

	@Override
	public final Iterator childIterator() {
		if( children == null )
			return Collections.emptyList().iterator();
		else
			return children.iterator();
	}

	@Override
	public final void appendText(String text)
	{
		if( this.text == null )
			this.text = new StringBuffer();
		this.text.append( text );
	}

	@Override
	public final String getValue()
	{
		// Returns null until appendText is first called, then the concatenation of all appended
		// text.
		return (text == null) ? null : text.toString();
	}
}
