/*
 * Root pane for the main frame that sets the full-screen client property only when running on
 * macOS.
 */
package com.garvodor;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * Root pane of the main frame; on macOS it lets the frame go full screen.
 */
class FrameRootPane
	extends JRootPane
{
	FrameRootPane( JFrame frame, JFrame owner ) {
		if( JavaVersion.IS_MAC_OS_X )
			putClientProperty( "apple.awt.fullscreenable", true );
	}
}
