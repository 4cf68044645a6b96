/*
 * Creates the move-up command; it differs from MoveDownAction only in its command name, the true
 * first flag and the number given to Messages.initAction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components one place up in the order of their container.
 */
class MoveUpComponentAction
	extends MoveComponentAction2
{
	MoveUpComponentAction( FormContext2 designer, FormComponent[] components ) {
		super( designer, components, "move-up", true, false );
		Messages.initAction( this, 10240 );
	}
}
