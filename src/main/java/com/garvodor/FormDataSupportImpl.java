/*
 * Holds the single instance in INSTANCE; the private constructor allows no other.
 */
package com.garvodor;

/**
 * What the Swing toolkit gives for {@link FormDataSupport}; nothing in the designer asks for it yet.
 */
public class FormDataSupportImpl
{
	public static final FormDataSupportImpl INSTANCE = new FormDataSupportImpl();

	private FormDataSupportImpl() {
	}
}
