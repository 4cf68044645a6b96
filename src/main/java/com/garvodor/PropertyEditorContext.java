package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Font;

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

    /**
     * The model of the edited form object (a component, its auxiliary properties or its
     * constraints), or null.
     */
    public default FormModel getFormModel() {
        FormObject object = getFormObject();
        if( object instanceof FormAuxiliaryProperties )
            object = ((FormAuxiliaryProperties) object).getComponent();
        else if( object instanceof FormLayoutConstraints )
            object = ((FormLayoutConstraints) object).getComponent();
        return (object instanceof FormComponent) ? ((FormComponent) object).getModel() : null;
    }

    /**
     * The value of the property in a new component of the edited class, or null.
     */
    public default Object getDefaultValue() {
        FormObject object = getFormObject();
        if( !(object instanceof FormComponent) || getParentNode() == null )
            return null;
        Object value = getParentNode().getBridge().getComponentProperty( (FormComponent) object, getPropertyName() );
        return (value != DesignerBridge.SENTINEL) ? value : null;
    }

    /**
     * The font that derived fonts of the property are derived from, or null.
     */
    public default Font getBaseFont() {
        Object value = getDefaultValue();
        return (value instanceof Font) ? (Font) value : null;
    }
}
