/*
 * A bean property whose default comes from a form-wide setting and whose title marks one
 * combination of settings. getDefaultValue reads the root's
 * JavaCodeGenerator.defaultVariableGetter auxiliary boolean, which falls back to false. getTitle
 * returns a message only when this property and the variable-local property of the same object are
 * both true.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property that specifies whether to use a getter method to access the component.
 */
class VariableGetterProperty extends BeanPropertyAccess {
    public VariableGetterProperty(FormContext2 context, FormObject formObject, Object target, PropertyDescriptor property) {
        super(context, formObject, target, property);
    }

    @Override
    public Object getDefaultValue() {
        FormModel formModel = CodeGeneratorProperties.getModelOf(getFormObject());
        // With no form model there is no default, so null is returned instead of false.
        if (formModel == null) {return null;}

        Object defaultVariableGetter = formModel.getRoot().getAuxiliaryPropertyBoolean(
                "JavaCodeGenerator." + "defaultVariableGetter", false);
        return defaultVariableGetter;
    }

    @Override
    public String getTitle() {
        if( Boolean.TRUE.equals( getValue() ) ) {
            // Builds a new property object on each call, only to read the variable-local value for
            // the same context, form object and target.
            BindingTreeNode property = CodeGeneratorProperties.variableLocalProperty.createProperty(
                    getContext(), getFormObject(), getTargetObject() );
            Object localValue = property.getValue();
            if( Boolean.TRUE.equals( localValue ) )
                return DesignerMessages.getString( 1537 );
        }
        return null;
    }
}
