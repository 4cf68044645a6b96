/*
 * Holds a text string together with start and end int values, set directly by callers.
 */
package com.garvodor;

class TextRange4
{
	String text;
	int start;
	int end;
}
