package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/** Property whose default value is taken from the root of the form model. */
class RootModelProperty
	extends BeanPropertyAccess
{
	public RootModelProperty( FormContext2 format, FormObject obj, Object name, PropertyDescriptor desc ) {
		super( format, obj, name, desc );
	}

	@Override
	public Object getDefaultValue() {
		FormModel model = CodeGeneratorProperties.getModelOf( getFormObject() );
		if( model == null )
			return null;

		return CodeGeneratorProperties.getDefaultVariableModifiers( model.getRoot(), getContext().getProject() );
	}
}
