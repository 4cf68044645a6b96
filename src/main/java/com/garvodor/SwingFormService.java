/*
 * Single shared instance; the private constructor prevents others.
 */
package com.garvodor;

/**
 * The form service of the Swing toolkit.
 */
public class SwingFormService
	implements FormService
{
	public static final SwingFormService INSTANCE = new SwingFormService();

	private SwingFormService() {
	}
}
