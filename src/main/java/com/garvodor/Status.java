/*
 * Single validation result with a severity, a code, a message and an optional exception; it never
 * has children. From toString, severity values are 0 OK, 1 INFO, 2 WARNING, 4 ERROR and 8 CANCEL.
 * The shared constants are Status objects, so setSeverity on one of them changes it for every
 * holder.
 */
package com.garvodor;

public class Status
	implements ValidationResult
{
	public static final ValidationResult OK                = new Status( 0, 0, null, null );
	public static final ValidationResult CANCEL            = new Status( 8, 0, null, null );
	public static final ValidationResult ERROR             = new Status( 4, 0, null, null );
	public static final ValidationResult MANDATORY         = new Status( 4, 0, "{0} is mandatory", null );
	/**
	 * A single empty array returned by every getChildren call.
	 */
	static final ValidationResult[] NO_CHILDREN  = new ValidationResult[0];

	private int severity = 0;
	private final int code;
	private final String message;
	private final Throwable exception;

	/**
	 * Defaults to severity 4 (ERROR) and code 0.
	 */
	public Status( String message, Throwable exception ) {
		this( 4, 0, message, exception );
	}

	public Status( int severity, int code, String message, Throwable exception ) {
		this.severity = severity;
		this.code = code;
		this.message = message;
		this.exception = exception;
	}

	@Override
	public int getSeverity() {
		return severity;
	}
	/**
	 * Package-private and the only mutator; code, message and exception stay fixed.
	 */
	void setSeverity( int value ) {
		severity = value;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public Throwable getException() {
		return exception;
	}

	@Override
	public boolean isComposite() {
		return false;
	}
	@Override
	public ValidationResult[] getChildren() {
		return NO_CHILDREN;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder( 50 );
		builder.append( "Status: " ); //$NON-NLS-1$
		// Unknown severities print as raw numbers. Example: severity 3, code 5, message x gives
		// "Status: severity=3 code=5 message=x".
		switch( severity ) {
			case 0:
				builder.append( "OK" ); //$NON-NLS-1$
				break;
			case 1:
				builder.append( "INFO" ); 
				break;
			case 2:
				builder.append( "WARNING" );
				break;
			case 4:
				builder.append( "ERROR" ); 
				break;
			case 8:
				builder.append( "CANCEL" ); 
				break;
			default:
				builder.append( "severity=" );
				builder.append( severity );
				break;
		}
		builder.append( " code=" ); 
		builder.append( code );
		builder.append( " message=" ); 
		builder.append( message );
		// The exception part is added only when an exception is present; a null message still
		// prints as "null".
		if( exception != null )
			builder.append( " exception=" ).append( exception ); 
		return builder.toString();
	}
}
