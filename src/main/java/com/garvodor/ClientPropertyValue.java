/*
 * Exposes one named client property of the designer's form model as an editable property value,
 * reporting an absent property as an empty string. Each real change is stored in the model,
 * recorded as an undoable edit and then announced.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

public class ClientPropertyValue
	extends PropertyDescriptorInfo
{
	private final DesignerDocument modelHolder;

	public ClientPropertyValue( DesignerDocument modelHolder, FormPropertyDescriptor descriptor ) {
		super( descriptor );
		this.modelHolder = modelHolder;
	}

	@Override
	public Object getValue() {
		Object property = modelHolder.getModel().getClientProperty( getName() );
		return (property != null)
			? property
			: "";
	}

	@Override
	public void setValue( Object value ) {
		FormModel model = modelHolder.getModel();
		String name = getName();

		// The comparison uses getValue, so setting "" on an absent property counts as no change.
		if( StringUtils.safeEquals( getValue(), value ) )
			return;

		// The raw old value, possibly null, is kept, not the "" that getValue would report.
		Object oldValue = model.getClientProperty( name );
		model.putClientProperty( name, value );

		PropertyChangeEdit edit = new PropertyChangeEdit( modelHolder, name, oldValue, value );
		FormModelAccess.getUndoManager( model ).addUndoEdit( edit );
		edit.fireModelChanged();
	}

	@Override
	public boolean isModified() {
		Object		defaultVal = ((FormPropertyDescriptor)getDescriptor()).getDefaultValue();
		return !StringUtils.safeEquals( getValue(), defaultVal );
	}
}
