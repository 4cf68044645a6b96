/*
 * Callback with one method that returns its decision for the given DesignerDocument.
 */
package com.garvodor;

/**
 * Decides whether a designer document may be closed.
 */
public interface DocumentCloseHandler
{
	boolean accept( DesignerDocument document );
}
