package com.garvodor.model;

/**
 * Marks the form objects that can be selected in the designer: components and bindings.
 */
public interface FormSelectable
{
}
