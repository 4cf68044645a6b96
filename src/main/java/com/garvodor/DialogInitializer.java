/*
 * Startup hooks for the main frame: initDialog prepares it and adds a bordered footer, onShow
 * activates the designer and finishes setup later on the event thread, and onClose requests exit.
 * Failures in preparation or completion exit the frame.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

class DialogInitializer extends FrameStartup
{
	final MainFrame dialog;

	DialogInitializer( final MainFrame frame ) {

		super( frame );
		dialog = frame;
	}

	@Override
	void initDialog() {

		// prepare the frame and add the footer component; exit on any failure
		try {
			if( !FormRuntimeFacade.prepareFrame( dialog ) )
				dialog.exit();

			final JComponent jc = FormRuntimeFacade.createFooter();
			// Draws a one-pixel top line in the look and feel's controlShadow color to set the
			// footer apart.
			jc.setBorder( new MatteBorder( 1, 0, 0, 0, UIManager.getColor( "controlShadow" ) ) );
			dialog.getContentPane().add( jc, BorderLayout.SOUTH );
			dialog.revalidate();

			( (FrameCustomizer) BaseAction.getInstance( FrameCustomizer.class ) ).customize( dialog );
		}
		catch( final Throwable ex ) {
			dialog.exit();
		}
	}

	@Override
	void onShow( final boolean wasOkShown ) {

		DesignerRegistry.getDesigner().beforeShow();
		if( wasOkShown )
			dialog.designer.activate();

		// complete the frame setup later on the event dispatch thread
		EventQueue.invokeLater( () -> {
			try {
				// A false result shuts the designer down before exiting; a thrown error instead
				// prints its stack trace and exits without that shutdown.
				if( !FormRuntimeFacade.completeFrame( dialog ) ) {
					dialog.designer.shutdown();
					dialog.exit();
				}
			}
			catch( final Throwable ex ) {
				ex.printStackTrace();
				dialog.exit();
			}
		} );
	}

	@Override
	void onClose() {dialog.requestExit();}

}
