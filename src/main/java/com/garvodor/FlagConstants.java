/*
 * Declares one bit-mask flag constant shared by implementing classes.
 */
package com.garvodor;

public interface FlagConstants {
	int FLAG_MASK                   = 0x00080000;
}
