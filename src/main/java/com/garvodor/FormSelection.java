package com.garvodor;

/**
 * What a {@link FormContext} generates code for: the code generator that names the component
 * variables.
 */
public interface FormSelection
{
}
