/*
 * Holds one shared instance; the private constructor keeps others from being made.
 */
package com.garvodor;

/**
 * What the Swing toolkit gives for {@link FormLoader3}; nothing in the designer asks for it yet.
 */
public class LoaderSupport
{
	public static final LoaderSupport INSTANCE = new LoaderSupport();

	private LoaderSupport() {
	}
}
