package com.garvodor;

/**
 * A composite status that holds a list of child results.
 */
public class ErrorList
	extends Status
{
	/**
	 * Children in insertion order; the list starts empty.
	 */
	private ValidationResult[] errors = NO_CHILDREN;

	/**
	 * Creates a new error status with the given values and a list of initial errors.
	 *
	 * @param newChildren the list of errors to take as initial children
	 * @param severity the severity of this status
	 * @param message a human-readable message
	 * @param exception a low-level exception, or <code>null</code> if not applicable
	 */
	public ErrorList( ValidationResult[] newChildren, int severity, String message, Throwable exception ) {
		this( severity, message, exception );
		// Also raises this status's severity to the highest severity among the initial children.
		addErrors( newChildren );
	}

	/**
	 * Creates a new error status with the given values. Use
	 * <code>addXXX</code> methods to put additional results under this one.
	 *
	 * @param severity the severity of this status
	 * @param message a human-readable message
	 * @param exception a low-level exception, or <code>null</code> if not applicable
	 */
	public ErrorList( int severity, String message, Throwable exception ) {
		super( severity, 0, message, exception );
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	@Override
	public ValidationResult[] getChildren() {
		return errors;
	}

	/**
	 * Adds the given error to the list of children of this instance.
	 *
	 * @param s the status to add
	 */
	public void addError( ValidationResult s ) {
		addErrors( new ValidationResult[] { s } );
	}

	/**
	 * Adds the given errors to the list of children of this instance.
	 *
	 * @param newErrors the errors to add
	 */
	public void addErrors( ValidationResult[] newErrors ) {
		// Each add copies into a new array, so an array returned earlier by getChildren keeps its
		// old contents.
		ValidationResult[] both = new ValidationResult[ errors.length + newErrors.length ];
		System.arraycopy( errors, 0, both, 0, errors.length );
		System.arraycopy( newErrors, 0, both, errors.length, newErrors.length );
		errors = both;

		// ensure that status reflects new error result
		int maxSeverity = getSeverity();
		for( ValidationResult newError : newErrors ) {
			int severity = newError.getSeverity();
			if( severity > maxSeverity )
				maxSeverity = severity;
		}
		setSeverity( maxSeverity );
	}
}
