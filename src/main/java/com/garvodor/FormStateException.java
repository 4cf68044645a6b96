/*
 * An IllegalStateException subtype that carries only a message and no cause.
 */
package com.garvodor;

@SuppressWarnings("serial")
class FormStateException extends IllegalStateException
{
	public FormStateException(String message) {
		super(message);
	}
}
