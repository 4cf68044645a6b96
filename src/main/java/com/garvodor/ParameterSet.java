package com.garvodor;

/**
 * Marker for a set of domain parameters, such as the three parts of a {@link ThreePartKey}.
 */
public interface ParameterSet
	extends CipherParameters
{
}
