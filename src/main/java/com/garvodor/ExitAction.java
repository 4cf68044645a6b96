/*
 * Registers under ComponentFlags.ID_EXIT, and when performed asks AppWindows to close all windows.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that closes every window known to AppWindows.
 */
public class ExitAction
	extends BaseAction
{
	public ExitAction() {
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_EXIT );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppWindows.closeAll();
	}
}
