/*
 * Read-only view of a validation outcome; getChildren gives the nested results when isComposite is
 * true.
 */
package com.garvodor;

/**
 * Outcome of a validation: a severity (0 OK, 1 INFO, 2 WARNING, 4 ERROR, 8 CANCEL), a code, a
 * message and an exception; a composite result holds child results.
 */
public interface ValidationResult
{
	int getSeverity();
	int getCode();
	String getMessage();
	Throwable getException();
	boolean isComposite();
	ValidationResult[] getChildren();
}
