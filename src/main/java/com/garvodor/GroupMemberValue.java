package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Read-only property for a group member, returning the name of the member component.
 */
class GroupMemberValue
    extends PropertyBase
{
    private final FormComponent formComponent;

    GroupMemberValue(FormComponent formComponent, int index) {
        super("groupMember" + index, "members[" + index + ']', String.class);
        this.formComponent = formComponent;
    }

    @Override
    public Object getValue() {
        return formComponent.getName();
    }

    @Override
    public void setValue(Object newValue) {
        // name cannot be set
    }

    @Override
    public boolean isModified() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }
}
