package com.garvodor;

/**
 * A filter on form elements.
 */
public interface Filter
{
	/**
	 * Returns whether the given element is accepted.
	 */
	boolean accept( FormElement2 element, BinaryEncodable definition );
}
