package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

/**
 * Interface to a PropertyEditor's context.
 */
public interface PropertyEditorContext {
    /**
     * Context handed to a property editor: the project, the form object and property being edited,
     * and that object's state.
     */
    public FormProject getContainer();
    public FormContext2 getParentNode();
    public FormObject getFormObject();
    public Object getValueObject();
    public String getPropertyName();
    public boolean isResizing();
    public boolean isModified();
    public boolean isMovable();
    public boolean isCopy();
    public Object getOwner();
    public String getDisplayText(FormComponent fo);
    public String getHint();
}
