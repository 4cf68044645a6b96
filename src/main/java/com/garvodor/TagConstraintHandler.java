/*
 * Edits the MigLayout "tag" constraint as a string read from and written to the CC, with
 * FormLayoutSupport.BUTTON_ORDER_OPTIONS passed to the base editor.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Handler for the "tag" constraint.
 */
class TagConstraintHandler
	extends AbstractPropertyEditor
{
	TagConstraintHandler() {
		super("tag", "Tag", null, null, FormLayoutSupport.BUTTON_ORDER_OPTIONS, null);
	}

	protected String getTag(net.miginfocom.layout.CC cc, FormComponent comp)
	{
		return cc.getTag();
	}

	protected void setTag(net.miginfocom.layout.CC cc, String tag)
	{
		cc.setTag(tag);
	}

	/**
	 * The target is cast to a CC and the value to a String; null is passed straight to setTag.
	 */
	@Override
	protected void setValue(Object target, Object value)
	{
		setTag((net.miginfocom.layout.CC)target, (String)value);
	}

	@Override
	protected Object getValue(Object target, Object comp)
	{
		return getTag((net.miginfocom.layout.CC)target, (FormComponent) comp);
	}
}
