/*
 * Mutable pair of a text string and an integer offset.
 */
package com.garvodor;

class TextOffset {
	String text;
	int offset;
}
