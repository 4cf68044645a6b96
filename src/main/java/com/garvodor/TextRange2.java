/*
 * Holds a text range as an offset and a length. Getters assert the `valid` flag, which the
 * constructor sets to true. `getEnd` returns offset plus length.
 */
package com.garvodor;

public class TextRange2
{
	int offset;
	int length;
	boolean valid;

	public TextRange2(int offset, int length) {
		this.offset = offset;
		this.length = length;
		this.valid = true;
	}

	public int getOffset() {
		assert valid;
		return offset;
	}

	public int getLength() {
		assert valid;
		return length;
	}

	public int getEnd() {
		assert valid;
		return offset + length;
	}

	public boolean isValid() {
		return valid;
	}
}
