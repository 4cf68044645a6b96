/*
 * Keeps the designer and the properties of the last update call; actionPerformed runs
 * performAction on each of them that still passes isApplicable. The property list stays empty
 * until update is called, so the action does nothing before that.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action on the properties selected in the property sheet, which hands them (and the designer of
 * the form) to {@link #update} before it shows the action.
 */
abstract class AbstractToggleAction
	extends BaseAction
{
	protected FormContext2 designer;
	private BindingTreeNode[] properties = {};

	AbstractToggleAction() {
	}

	AbstractToggleAction( int style ) {
		super( style );
	}

	public void update( FormContext2 designer, BindingTreeNode[] properties ) {
		this.designer = designer;
		this.properties = properties;
		setEnabled( isEnabledFor( properties ) );
	}

	/**
	 * Enabled if the action applies to each of the properties (and there is one).
	 */
	protected Boolean isEnabledFor( BindingTreeNode[] properties ) {
		for( BindingTreeNode property : properties ) {
			if( !isApplicable( property ) )
				return false;
		}
		// An empty selection disables the action, and a single inapplicable property disables it
		// for all of them.
		return properties.length > 0;
	}

	/**
	 * Whether the action applies to the property; may also update the selected state.
	 */
	protected abstract boolean isApplicable( BindingTreeNode property );

	protected abstract void performAction( BindingTreeNode property, ActionEvent e );

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Without a designer the modify check is skipped.
		if( designer != null && !designer.canModify() )
			return;
		for( BindingTreeNode property : properties ) {
			if( isApplicable( property ) )
				performAction( property, e );
		}
	}
}
