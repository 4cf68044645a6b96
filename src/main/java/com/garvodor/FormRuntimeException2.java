/*
 * Exception type whose two constructors pass straight to FormException.
 */
package com.garvodor;

public class FormRuntimeException2
	extends FormException
{
	public FormRuntimeException2() {
		super();
	}

	public FormRuntimeException2(String s) {
		super( s );
	}
}
