package com.garvodor;

/**
 * Decides whether a designer document may be closed.
 */
public interface ComponentFilter2
{
	boolean accept( DesignerDocument document );
}
