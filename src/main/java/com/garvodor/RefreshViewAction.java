/*
 * Action that rebuilds the design view by reloading the form's classes.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Creates the components of the form in the design view again (Refresh Designer).
 */
class RefreshViewAction
	extends CommandAction
{
	RefreshViewAction( FormContext2 designer ) {
		super( designer, "refresh" ); //$NON-NLS-1$
		Messages.initAction( this, 9984 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Without an open model there are no classes to reload, so the action does nothing.
		if( designer.getModel() != null )
			designer.reloadClasses();
	}
}
