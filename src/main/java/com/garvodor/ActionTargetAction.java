/*
 * Toggle action offered only for collapsible binding tree nodes; performing it calls reset() on
 * the chosen node.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public
class ActionTargetAction
	extends AbstractToggleAction
{
	public
	ActionTargetAction() {
		Messages.initAction( this, 6656 );
	}

	@Override
	protected
	boolean isApplicable( BindingTreeNode mprop ) {
		return mprop.isCollapsible();
	}

	@Override
	protected
	void performAction( BindingTreeNode mprop, ActionEvent e ) {
		mprop.reset();
	}
}
