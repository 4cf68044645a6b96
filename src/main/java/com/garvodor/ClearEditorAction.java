/*
 * Action that is disabled when created; invoking it passes null to the owning error log panel's
 * copyToClipboard.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ClearEditorAction
	extends BaseAction
{
	final ErrorLogPanel owner;

	ClearEditorAction(ErrorLogPanel t) {
		super();

		this.owner = t;
		Messages.initAction( this, 12800 );

		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent event ) {
		owner.copyToClipboard(null);
	}
}
