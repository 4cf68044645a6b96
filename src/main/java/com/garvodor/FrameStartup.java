/*
 * Turns window events into three hooks. Opening the window calls initDialog and then onShow with
 * the current focus state, and a close request calls onClose. Subclasses supply the hooks and
 * reach the window through frame.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of a frame that initializes it once it opened and handles the request to close
 * it.
 */
abstract class FrameStartup
	extends WindowAdapter
{
	final Window frame;

	FrameStartup( Window frame ) {
		this.frame = frame;
	}

	/**
	 * Called once the frame opened, before {@link #onShow}.
	 */
	abstract void initDialog();

	/**
	 * @param wasOkShown whether the frame has the focus
	 */
	abstract void onShow( boolean wasOkShown );

	/**
	 * Called when the user asks to close the frame.
	 */
	abstract void onClose();

	@Override
	public void windowOpened( WindowEvent e ) {
		// Initialization runs first so that onShow sees a window that is already set up.
		initDialog();
		onShow( frame.isFocused() );
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		onClose();
	}
}
