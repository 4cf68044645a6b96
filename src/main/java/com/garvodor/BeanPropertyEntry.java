/*
 * Property descriptor whose default value is looked up on each call: the member prefix from the
 * class metadata loaded for the owning project.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/*package*/ final class BeanPropertyEntry
    extends FormPropertyDescriptor
{
	final FormProject owner;

	BeanPropertyEntry(String name, FormProject t)
        throws IntrospectionException
    {
        super(name);
        this.owner = t;
    }

    @Override
    public Object getDefaultValue() {
        return ClassMetadata.load(owner).getMemberPrefix();
    }
}
