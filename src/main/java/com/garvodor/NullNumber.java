/*
 * Number whose int, long, float and double values are all 0, standing in where no number exists.
 */
package com.garvodor;

/**
 * A Number that stands for no number; its values read as 0.
 */
class NullNumber
	extends Number
{
	@Override
	public int intValue() {
		return 0;
	}

	@Override
	public long longValue() {
		return 0;
	}

	@Override
	public float floatValue() {
		return 0;
	}

	@Override
	public double doubleValue() {
		return 0;
	}
}
