/*
 * Declares one operation that maps a bit argument to an int mask.
 */
package com.garvodor;

public interface BitMask
{
	int mask( int bit );
}
