package com.garvodor;

/**
 * Marker for the key parameters that a {@link ByteTransformer} or {@link FormParser} is set up with.
 */
public interface CipherParameters
{
}
