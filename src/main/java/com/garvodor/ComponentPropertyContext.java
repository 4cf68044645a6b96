/*
 * Property-editor context that returns the values passed to its constructor. isResizing returns
 * the forced flag and isModified returns the readOnly flag. isMovable is always true, getOwner is
 * always null, and getHint always throws IllegalStateException.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

public class ComponentPropertyContext
	implements PropertyEditorContext
{
	private final FormProject owner;
	private final FormContext2 container;
	private final FormObject formObject;
	private final Object value;
	private final String propertyName;
	private final boolean forced;
	private final boolean readOnly;

	public ComponentPropertyContext(FormProject owner, FormContext2 container, FormObject formObject, Object value, String propertyName, boolean forced, boolean readOnly)
	{
		this.owner = owner;
		this.container = container;
		this.formObject = formObject;
		this.value = value;
		this.propertyName = propertyName;
		this.forced = forced;
		this.readOnly = readOnly;
	}

	@Override
	public FormProject getContainer() {
		return owner;
	}

	@Override
	public FormContext2 getParentNode()
	{
		return container;
	}

	@Override
	public FormObject getFormObject()
	{
		return formObject;
	}

	@Override
	public Object getValueObject()
	{
		return value;
	}

	@Override
	public String getPropertyName()
	{
		return propertyName;
	}

	@Override
	public boolean isResizing()
	{
		return forced;
	}

	@Override
	public boolean isModified()
	{
		return readOnly;
	}

	@Override
	public boolean isMovable()
	{
		return true;
	}

	@Override
	public boolean isCopy()
	{
		// True only when a form object exists and its property is the NULL_VALUE marker itself,
		// compared by identity; a null form object gives false.
		return formObject != null && formObject.getProperty(propertyName) == FormObject.NULL_VALUE;
	}

	@Override
	public Object getOwner()
	{
		return null;
	}

	@Override
	public String getDisplayText(FormComponent formcomponent)
	{
		// A null component throws NullPointerException.
		return formcomponent.getName();
	}

	@Override
	public String getHint()
	{
		throw new IllegalStateException();
	}
}
