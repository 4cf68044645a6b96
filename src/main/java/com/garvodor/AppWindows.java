/*
 * Keeps the application's frames in order of registration and picks dialog parents and the closing
 * order from them.
 */
package com.garvodor;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * The application's frames, registered by {@link FrameSetup}; the first is the main frame.
 */
final class AppWindows
{
	private static final ArrayList<JFrame> frames = new ArrayList<>();

	static void register( JFrame frame ) {
		frames.add( frame );
	}

	/**
	 * The main frame, or null if none is registered.
	 */
	static JFrame getMainFrame() {
		return frames.isEmpty() ? null : frames.get( 0 );
	}

	/**
	 * The active window of this application, else the main frame; a parent for dialogs.
	 */
	static Window getActiveWindow() {
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// The focus manager reports no active window when no window of this application is
		// focused.
		return (window != null) ? window : getMainFrame();
	}

	/**
	 * Asks each frame to close, the main frame last, as if the user closed it; each frame may
	 * still refuse.
	 */
	static void closeAll() {
		// Goes backwards so the main frame, at index 0, is asked last.
		for( int i = frames.size() - 1; i >= 0; i-- ) {
			JFrame frame = frames.get( i );
			// dispatchEvent delivers the event synchronously, so the frame's closing listeners
			// decide right here.
			frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) );
		}
	}
}
