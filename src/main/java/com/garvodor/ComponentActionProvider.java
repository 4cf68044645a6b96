package com.garvodor;

/**
 * The component action provider of a UI toolkit, which the toolkit gives for this type.
 */
public interface ComponentActionProvider
{
}
