/*
 * Edits code properties held as strings. getAsText returns the value only when it is a String,
 * otherwise an empty text, and setAsText stores FormPropertyEditor.placeholderValue for blank
 * input. createEditor returns a fresh editor with the same descriptor, and getCustomEditor builds
 * a CodeEditorPanel around this editor.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Editor for code properties.
 */
public class CodeEditorPropertyEditor
	extends ObjectPropertyEditor
	implements EditorFactory
{
	private static final String SIZE_PROPERTY = "codeditor.size"; //$NON-NLS-1$
	final PropertyDescriptor descriptor;

	public CodeEditorPropertyEditor( PropertyDescriptor descriptor ) {
		this.descriptor = descriptor;
	}

	@Override
	public PropertyEditor createEditor() {
		return new CodeEditorPropertyEditor( descriptor );
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof String )
			return (String) value;
		return ""; //$NON-NLS-1$
	}

	@Override
	public void setAsText( String s ) {
		setValue( (s != null && s.trim().length() > 0)
			? s : FormPropertyEditor.placeholderValue );
	}

	@Override
	public boolean supportsNull() {
		String s = getAsText();
		// Null is offered only for single-line text, so a value such as "a\nb" returns false.
		return s.indexOf( '\n' ) < 0 && s.indexOf( '\r' ) < 0;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new CodeEditorPanel( this );
	}
}
