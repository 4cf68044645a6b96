/*
 * Exception signalling that a named class went past a size limit; it keeps the class name and the
 * limit for callers that catch it, while its message carries only the name.
 */
package com.garvodor;

/**
 * An {@link java.lang.IndexOutOfBoundsException} thrown when
 * a class is too large.
 */
public final class ClassTooLargeException
	extends IndexOutOfBoundsException
{
	private static final long serialVersionUID = 160715609518896765L;

	private final String className;
	private final int sizeLimit;

	public ClassTooLargeException(String cn, int sizeLimit) {
		super("Class too large: " + cn);
		className = cn;
		this.sizeLimit = sizeLimit;
	}

	public String getClassName() {
		return className;
	}

	public int getSizeLimit() {
		return sizeLimit;
	}
}
