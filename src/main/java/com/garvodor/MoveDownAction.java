/*
 * Creates the move-down command. Its first flag is false where MoveUpComponentAction passes true,
 * and Messages.initAction does the remaining set-up.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components one place down in the order of their container.
 */
class MoveDownAction
	extends MoveComponentAction2
{
	MoveDownAction( FormContext2 designer, FormComponent[] components ) {
		super( designer, components, "move-down", false, false );
		Messages.initAction( this, 10496 );
	}
}
