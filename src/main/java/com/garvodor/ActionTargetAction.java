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
	boolean canPerform( PropertyInfo2 mprop ) {
		return mprop.isCollapsible();
	}

	@Override
	protected
	void perform( PropertyInfo2 mprop, ActionEvent e ) {
		mprop.reset();
	}
}
