/*
 * Checked exception that holds an array of causes plus a form content type, both read back through
 * its getters.
 */
package com.garvodor.runtime;

/**
 * Exception that collects the exceptions of one load or save, and the content type of the form.
 */
public class MultiException
	extends Exception
{
	private final String contentType;
	private final Exception[] exceptions;

	public MultiException( String message, String contentType, Exception[] exceptions ) {
		// The first collected exception becomes the standard cause; an empty array leaves no
		// cause.
		super( message, (exceptions.length > 0) ? exceptions[0] : null );
		this.contentType = contentType;
		this.exceptions = exceptions;
	}

	/**
	 * The content type of the form, or null if it is not known.
	 */
	public String getContentType() {
		return contentType;
	}

	public Exception[] getExceptions() {
		return exceptions;
	}
}
