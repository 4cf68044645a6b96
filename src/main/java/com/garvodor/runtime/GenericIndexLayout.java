/*
 * It has only a private constructor, so other classes cannot instantiate it.
 */
package com.garvodor.runtime;

/**
 * Marks containers that keep their own layout manager and take their children by index only.
 */
public final class GenericIndexLayout
{
	private GenericIndexLayout() {
	}
}
