package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Creates and adds new component to the model.
 */
public interface ComponentFactory
{
    String getDisplayName();
    Class<?> getLayoutClass();
    /**
     * Adds comp to parent in the model. How it is attached is left to the implementation.
     */
    void addComponent( FormContainer parent, FormComponent comp );
}
