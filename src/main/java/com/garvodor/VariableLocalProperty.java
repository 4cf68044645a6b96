/*
 * Property descriptor that creates a property access object whose default comes from the form: the
 * root's default-local-variable setting, or else the rule for the component's class.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Descriptor of the "local variable" property of a component; its default is the form's
 * default, else that of the component's class.
 */
final class VariableLocalProperty
	extends FormPropertyDescriptor
{
	VariableLocalProperty( String name ) throws IntrospectionException {
		super( name );
	}

	@Override
	public BindingTreeNode createProperty( FormContext2 designer, FormObject object, Object info ) {
		return new BeanPropertyAccess( designer, object, info, this ) {
			@Override
			public Object getDefaultValue() {
				FormModel formModel = CodeGeneratorProperties.getModelOf( getFormObject() );
				// Without a form model there is no default.
				if( formModel == null )
					return null;
				// The form object must be a FormAuxiliaryProperties; its component's class name
				// picks the class-based fallback.
				String className = ((FormAuxiliaryProperties) getFormObject()).getComponent().getClassName();
				// The root's stored setting wins, and the class-based value is used only when the
				// root has none.
				return formModel.getRoot().getAuxiliaryPropertyBoolean( CodeGeneratorProperties.DEFAULT_VARIABLE_LOCAL,
					CodeGeneratorProperties.isLocalVariableClass( className, null ) );
			}
		};
	}
}
