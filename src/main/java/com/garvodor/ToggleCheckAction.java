/*
 * Toggle action on a binding tree node. It is applicable only to transient nodes, and its check
 * state mirrors the node's serializable flag. Performing it flips the check and sets the node's
 * expanded state to match.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * check box action that toggles a flag of a property
 */
public class ToggleCheckAction
	extends AbstractToggleAction
{
	public ToggleCheckAction() {
		super( 1 );
		Messages.initAction( this, 7168 );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode propertyOld ) {
		setSelected( propertyOld.isSerializable() );
		return propertyOld.isTransient();
	}

	@Override
	protected void performAction( BindingTreeNode propertyOld, ActionEvent e ) {
		boolean shouldPersist = !isSelected();
		setSelected( shouldPersist );

		propertyOld.setExpanded( shouldPersist );
	}
}
