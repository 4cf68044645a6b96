/*
 * Applies a property to a ComponentSize, either scaled by a factor or as its default.
 */
package com.garvodor;

public interface PropertyApplier
{
	void applyProperty(ComponentSize sz, float scalefactor);
	void applyDefaultProperty(ComponentSize sz);
}
