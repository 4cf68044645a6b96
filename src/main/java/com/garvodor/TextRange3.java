/*
 * A mutable holder for a text string and its start and end offsets, with no checks tying them
 * together.
 */
package com.garvodor;

public class TextRange3 {
	public int startOffset;
	public int endOffset;
	public String text;
}
