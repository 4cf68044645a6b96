/*
 * Unchecked, so callers need not declare it; carries only a message.
 */
package com.garvodor;

/**
 * Thrown when the text of a form message cannot be read.
 */
public class MessageException
	extends RuntimeException
{
	public MessageException( String message ) {
		super( message );
	}
}
