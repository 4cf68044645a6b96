package com.garvodor;

/**
 * Mutable holder pairing a text with its line number, offset and length.
 */
class SourceSpan {
	int lineNumber;
	int offset;
	int length;
	String text;
}
