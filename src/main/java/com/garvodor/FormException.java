/*
 * Unchecked exception for form errors, with or without a message.
 */
package com.garvodor;

public class FormException
	extends RuntimeException
{
	public FormException() {
	}

	public FormException(String message) {
		super(message);
	}
}
