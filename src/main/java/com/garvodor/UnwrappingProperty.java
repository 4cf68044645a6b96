/*
 * A bean property access whose target is the design object of the base target, as returned by
 * ComponentUtils.getObject. If that object is an AnimationLayoutBase, it is replaced by its
 * wrapped object.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

class UnwrappingProperty
    extends BeanPropertyAccess
{
    UnwrappingProperty( FormContext2 design, FormLayoutManager layout, DesignContainer nestedForm, PropertyDescriptor descriptor ) {
        super( design, layout, nestedForm, descriptor );
    }

    UnwrappingProperty( FormContext2 design ) {
        super( design );
    }

    @Override
    public Object getTargetObject() {
        // Requires the base target to be a DesignContainer; anything else fails the cast.
        Object value = ComponentUtils.getObject( ((DesignContainer) super.getTargetObject()).getDesignObject() );
        if( value instanceof AnimationLayoutBase ) {
            value = ((AnimationLayoutBase)value).getWrapped();
        }
        return value;
    }
}
