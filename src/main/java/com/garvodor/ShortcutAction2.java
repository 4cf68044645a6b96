/*
 * Toggle action that applies only to modified binding nodes and marks the node clean when
 * performed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ShortcutAction2
	extends AbstractToggleAction
{
	public ShortcutAction2() {
		Messages.initAction( this, 6912 );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode info ) {
		return info.isModified();
	}

	@Override
	protected void performAction( BindingTreeNode info, ActionEvent e ) {
		info.markClean();
	}
}
