/*
 * Builds a MoveComponentAction2 for the "send-backward" command with both flags false, then loads
 * its texts through Messages.initAction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components one place backward in the z-order.
 */
class SendBackwardAction
	extends MoveComponentAction2
{
	SendBackwardAction( FormContext2 designer, FormComponent[] components ) {
		super( designer, components, "send-backward", false, false );
		Messages.initAction( this, 11264 );
	}
}
