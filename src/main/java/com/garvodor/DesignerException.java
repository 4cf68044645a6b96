/*
 * Checked exception that carries a ValidationResult, which supplies its message, code and wrapped
 * cause. The string constructors wrap their arguments in a Status.
 */
package com.garvodor;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception from the Designer.
 */
public class DesignerException
	extends Exception
{
	private final ValidationResult details;

	public DesignerException( ValidationResult details ) {
		this.details = details;
	}

	public DesignerException( String message ) {
		this( message, null );
	}

	public DesignerException( String message, Throwable cause ) {
		this( new Status( message, cause ) );
	}

	public ValidationResult getDetails() {
		return details;
	}

	@Override
	public String getMessage() {
		return details.getMessage();
	}

	@Override
	public void printStackTrace( PrintStream s ) {
		// When the details hold an exception, its trace is printed after a class-and-code prefix
		// instead of this exception's own trace.
		if( details.getException() != null ) {
			s.print( getClass().getName() + "[" + details.getCode() + "]: " );
			details.getException().printStackTrace( s );
		} else
			super.printStackTrace( s );
	}

	@Override
	public void printStackTrace( PrintWriter s ) {
		if( details.getException() != null ) {
			s.print( getClass().getName() + "[" + details.getCode() + "]: " );
			details.getException().printStackTrace( s );
		} else
			super.printStackTrace( s );
	}
}
