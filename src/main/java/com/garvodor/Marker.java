package com.garvodor;

/**
 * Marker interface.
 * <p>Empty, with no members, state or behavior.
 */
public interface Marker {}
