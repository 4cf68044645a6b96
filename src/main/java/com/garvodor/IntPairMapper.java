package com.garvodor;

/**
 * Interface to reduce a pair of {@code int} values to a result value.
 *
 * @param <R>  the type of the result.
 */
public interface IntPairMapper<R>
{
	/**
	 * Produce a result from two {@code int} values.
	 *
	 * @param value1  the first {@code int}.
	 * @param value2  the second {@code int}.
	 *
	 * @return the result of the mapping operation.
	 */
	R map( int value1,
		   int value2 );
}
