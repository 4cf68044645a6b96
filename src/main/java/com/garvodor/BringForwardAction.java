/*
 * Configures the inherited move action with the "bring-forward" key and the flags true, false,
 * then sets up its texts through Messages.initAction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

@SuppressWarnings("serial")
class BringForwardAction extends MoveComponentAction2 {
	BringForwardAction(FormContext2 owner, FormComponent[] comps) {
		super(owner, comps, "bring-forward", true, false);
		Messages.initAction(this, 11008);
	}
}
