/*
 * Same as SendBackwardAction except the command is "send-to-back" and the last flag is true.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components to the back (the end of their container's order).
 */
class SendToBackAction
	extends MoveComponentAction2
{
	SendToBackAction( FormContext2 designer, FormComponent[] components ) {
		super( designer, components, "send-to-back", false, true );
		Messages.initAction( this, 11520 );
	}
}
