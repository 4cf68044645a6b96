/*
 * An action that moves the given components to the front. MoveComponentAction2 sets it up under
 * the id "bring-to-front" with two true flags, and Messages.initAction supplies its presentation.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components to the front (the start of their container's order).
 */
class BringToFrontAction
	extends MoveComponentAction2
{
	BringToFrontAction( FormContext2 designer, FormComponent[] components ) {
		super( designer, components, "bring-to-front", true, true );
		Messages.initAction( this, 10752 );
	}
}
