/*
 * Action that clears the given error log panel when performed; it is created in the disabled
 * state.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ClearAction
	extends BaseAction
{
	final ErrorLogPanel errorLog;

	ClearAction( ErrorLogPanel errorLog ) {
		this.errorLog = errorLog;
		Messages.initAction( this, 13056 );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		errorLog.clear();
	}
}
