package com.garvodor;

/**
 * The type resolver of a UI toolkit, which the toolkit gives for this type.
 */
public interface TypeResolver
{
}
