package com.garvodor;

/**
 * Specialized spinner model to edit unbounded non-negative integers in spinners.
 */
public class UnboundedIntModel
	extends IntSpinnerModel
{
	public UnboundedIntModel() {
		super( false );
	}

	@Override
	protected int getMinimum() {
		return 0;
	}

	@Override
	protected int getMaximum() {
		// Values range from 0 through Integer.MAX_VALUE (2147483647).
		return Integer.MAX_VALUE;
	}
}
