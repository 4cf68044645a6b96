package com.garvodor;

/**
 * Provides a value.
 */
public interface ValueSource {
    /**
     * The return type is Object, so callers must check or cast the result.
     */
    Object getValue();
}
