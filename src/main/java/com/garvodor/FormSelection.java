package com.garvodor;

/**
 * The selection a {@link FormContext} works on.
 */
public interface FormSelection
{
}
