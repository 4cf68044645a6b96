/*
 * Shared constants: three mode values plus enabled and value defaults.
 */
package com.garvodor;

public interface LayoutConstants
{
	int MODE_NONE= 0;
	int MODE_ONE= 1;
	int MODE_TWO= 2;

	boolean ENABLED_DEFAULT= true;
	int DEFAULT_VALUE= 1;
}
