/*
 * Exception whose message ends with an error number, e.g. ("not ready", 5) gives "not ready [5]".
 */
package com.garvodor;

/**
 * Failure of the runtime that carries the number of the error, e.g. when the runtime is not ready
 * for code generation.
 */
public class ErrorCodeException
	extends Exception
{
	public ErrorCodeException( int errorCode, String message ) {
		super( message + " [" + errorCode + "]" );
	}
}
