package com.garvodor;

/**
 * Marker for the optional extra parameters that a {@link ThreePartKey} may carry.
 */
public interface ExtraParameters
{
}
