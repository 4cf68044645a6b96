package com.garvodor;

/**
 * The form service of a UI toolkit, which the toolkit gives for this type.
 */
public interface FormService
{
}
