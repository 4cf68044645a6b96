package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Integrates the designer with the host implementation
 */
class PlatformUiSupport
	extends AbstractDesignerUI
{
	/**
	 * Helper method for wrapping a component in a scroll pane
	 * @param inner Component to wrap
 	 * @return JScrollPane with the specified component
	 */
	@Override
	public JScrollPane wrapInScrollPane( Component inner ) {
		// create scroller
		JScrollPane scroller;
		// Empty borders on both the scroll pane and its viewport leave no frame line around the
		// wrapped component.
		scroller = new CornerScrollPane( inner );

		// create empty border
		scroller.setBorder( BorderFactory.createEmptyBorder() );
		scroller.setViewportBorder( BorderFactory.createEmptyBorder() );

		return scroller; 
	}

	@Override
	public void setBusy( boolean isBusy ) {
		JFrame mainFrame = AppWindows.getMainFrame();
		// Without a main frame, the busy state is silently ignored.
		if( mainFrame != null ) {
			mainFrame.setCursor( Cursor.getPredefinedCursor( isBusy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR ) );
		}
	}
}
