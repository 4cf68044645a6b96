/*
 * Copies a drop location's location, flags and constraints and pairs them with the array of
 * components they apply to.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentGroupLayout extends DropLocation {
    final FormComponent[] components;

    ComponentGroupLayout(DropLocation dropLocation, FormComponent[] components) {
        super(dropLocation.getLocation(), dropLocation.getFlags(), dropLocation.getConstraints());
        this.components = components;
    }
}
