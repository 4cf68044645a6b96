/*
 * Declares a single format method plus three numbered kind constants.
 */
package com.garvodor;

public interface LayoutFormatter {
	public static final int KIND_1 = 1, KIND_2 = 2, KIND_3 = 3;

	public String format( int imports, String indent, int kind, String localVar );

}
