/*
 * Toggle action that applies only to toggleable BeanPropertyAccess nodes and flips them when
 * performed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ToggleDesignAction
	extends AbstractToggleAction
{
	ToggleDesignAction() {
		ActionStrings.applyStrings(this, 5376);
	}

	@Override
	protected boolean isApplicable(BindingTreeNode pg) {
		return pg instanceof BeanPropertyAccess && ((BeanPropertyAccess) pg).isToggleable();
	}

	@Override
	protected void performAction(BindingTreeNode pg,ActionEvent event) {
		((BeanPropertyAccess)pg).toggle();
	}
}
