package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action with only a display name; actionPerformed ignores every event.
 */
public class NoOpAction2
	extends AbstractAction
{
	public NoOpAction2(String displayName) {
		super(displayName);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// do nothing
	}
}
