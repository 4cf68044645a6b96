/*
 * Immutable holder for a selection: an index, the form components it refers to and a flag for
 * multiple selection. The array is stored and returned as given, so the caller and this object
 * share it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public
class ComponentSelection2
{
    private final int index;
    private final FormComponent[] components;
    private final boolean multiple;

    public ComponentSelection2(int index, FormComponent[] components, boolean multiple) {
        this.index = index;
        this.components = components;
        this.multiple = multiple;
    }

    public int getIndex() {
        return index;
    }

    public FormComponent[] getComponents() {
        return components;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
