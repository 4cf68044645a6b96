/*
 * Edits the tag of MigLayout component constraints for the target form components, passing the
 * label "Tag" and the button order options to the alignment editor base, which reads and writes
 * each value through getValue and setValue.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ConstraintTagProperty
	extends AlignmentEditorBase
{

	ConstraintTagProperty( FormContext2 context, FormComponent[] targets )
	{
		super(
			context, targets, "Tag",
			null,
			FormLayoutSupport.BUTTON_ORDER_OPTIONS,
			null,
			null,
			false
		);
	}

	protected String getTag( net.miginfocom.layout.CC cc, String clientProp ) {
		return cc.getTag();
	}

	protected void setTag( net.miginfocom.layout.CC cc, String clientProp, String value ) {
		cc.setTag( value );
	}

	/**
	 * The value is cast to String, so the base must pass a String or null.
	 */
	@Override
	protected void setValue( net.miginfocom.layout.CC cc, String clientProp, Object value ) {
		setTag( cc, clientProp, (String) value );
	}

	@Override
	protected Object getValue( net.miginfocom.layout.CC cc, String clientProp ) {
		return getTag( cc, clientProp );
	}
}
