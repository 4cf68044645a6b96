/*
 * Holds only the DesignerDocument passed to its constructor, in a package-visible final field.
 */
package com.garvodor;

/**
 * The node tree of a designer document.
 */
public class DocumentNodeTree
{
	final DesignerDocument document;

	public DocumentNodeTree( DesignerDocument document ) {
		this.document = document;
	}
}
