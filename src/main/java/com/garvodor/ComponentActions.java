package com.garvodor;

/**
 * The component actions of a UI toolkit, which the toolkit gives for this type.
 */
public interface ComponentActions
{
}
