/*
 * Unchecked exception that carries the class name, method name, descriptor and code size of the
 * offending method. Because it extends IndexOutOfBoundsException, a handler for that type also
 * catches it.
 */
package com.garvodor;

/**
 * Thrown if the compiled bytecode for a single method is too large.
 */
public final class MethodTooLargeException extends IndexOutOfBoundsException {
	private static final long serialVersionUID = 6807380416709738314L;
	private final String className;
	private final String methodName;
	private final String descriptor;
	private final int codeSize;

	public MethodTooLargeException( String className, String methodName, String descriptor, int codeSize ) {
		// The message uses the class, method and descriptor but not the code size; for example
		// "Method too large: a.B.run ()V".
		super( "Method too large: " + className + "." + methodName + " " + descriptor );
		this.className = className;
		this.methodName = methodName;
		this.descriptor = descriptor;
		this.codeSize = codeSize;
	}

	public String getClassName() {
		return this.className;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public String getDescriptor() {
		return this.descriptor;
	}

	public int getCodeSize() {
		return this.codeSize;
	}
}
