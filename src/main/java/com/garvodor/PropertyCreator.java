/*
 * Property descriptor that, for any form object, builds a VariableGetterProperty from the
 * designer, the object, its owner and this descriptor itself.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Creates a VariableGetterProperty for a form object.
 */
final class PropertyCreator
    extends FormPropertyDescriptor
{
    PropertyCreator( String name )
        throws IntrospectionException
    {
        super( name );
    }

    @Override
    public BindingTreeNode createProperty( FormContext2 designer,
                                        FormObject obj, Object owner )
    {
        return new VariableGetterProperty( designer, obj, owner, this );
    }
}
