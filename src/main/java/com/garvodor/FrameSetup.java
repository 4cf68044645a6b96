/*
 * Prepares a frame for display. It registers the frame with the application's window list and
 * installs the shared help notifier and browser callback, each only while still missing. It then
 * packs the frame if asked.
 */
package com.garvodor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import javax.swing.JFrame;

/**
 * Sets up an application frame: registers it with {@link AppWindows} and, for the first frame,
 * installs the help system and the browser that the frame's actions use.
 */
final class FrameSetup
{
	/**
	 * @param pack whether the frame gets its preferred size; false keeps bounds already restored
	 */
	static void setup( JFrame frame, boolean pack ) {
		AppWindows.register( frame );

		Designer designer = DesignerRegistry.getDesigner();
		// Only the first frame finds no instance; later frames reuse the notifier installed then.
		if( ToolkitHost.getInstance() == null )
			ToolkitHost.setInstance( new HelpNotifier( designer.getAppName(), "help", null, designer.getPreferences() ) );
		if( DesktopSupport.getBrowser() == null )
			DesktopSupport.setBrowser( FrameSetup::browse );

		if( pack )
			frame.pack();
	}

	private static void browse( String url )
		throws IOException
	{
		try {
			Desktop.getDesktop().browse( URI.create( url ) );
		} catch( UnsupportedOperationException | IllegalArgumentException ex ) {
			// Desktop failures on a platform without browsing, or from a malformed URL, are
			// rethrown as the IOException this callback declares.
			throw new IOException( ex.getMessage(), ex );
		}
	}
}
