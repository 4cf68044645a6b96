/*
 * Gives callers a shallow copy of a NamedValue array; the elements themselves stay shared.
 */
package com.garvodor;

/**
 * Helpers for lists of named values.
 */
class NameValues
{
	private NameValues() {
	}

	/**
	 * A copy of the list, which the caller may sort or change.
	 */
	static NamedValue[] of( NamedValue[] values ) {
		return values.clone();
	}
}
