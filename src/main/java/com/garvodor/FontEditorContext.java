/*
 * Property context whose default value is the owner panel's default font; every other value and
 * flag goes to ComponentPropertyContext as given.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Context of the font editor of a titled border's title font: its default and base font is the
 * look and feel's titled border font.
 */
class FontEditorContext
	extends ComponentPropertyContext
{
	final TitledBorderEditorPanel owner;

	FontEditorContext( TitledBorderEditorPanel owner, FormProject project, FormContext2 context,
		FormObject formObject, Object value, String propertyName, boolean forced, boolean readOnly )
	{
		super( project, context, formObject, value, propertyName, forced, readOnly );
		this.owner = owner;
	}

	@Override
	public Object getDefaultValue() {
		// Asked on each call, so the default follows whatever the owner panel reports at that
		// moment.
		return owner.getDefaultFont();
	}
}
