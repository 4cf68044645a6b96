/*
 * Plain holder of two offsets; the constructor stores them unchecked.
 */
package com.garvodor;

/**
 * A range of characters from start up to, but not including, end.
 */
class TextRange
{
	final int start;
	final int end;

	TextRange( int start, int end ) {
		this.start = start;
		this.end = end;
	}
}
