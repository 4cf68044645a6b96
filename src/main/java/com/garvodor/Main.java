package com.garvodor;

import java.awt.EventQueue;

/**
 * Starts the designer: registers the stand-alone host, sets up the version and the BeanInfo
 * search path, then shows the main frame on the event thread and opens the files given.
 */
public class Main
{
	public static void main( String[] args ) {
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		Version.init();
		BeanInfoSetup.initialize();

		EventQueue.invokeLater( () -> {
			MainFrame frame = new MainFrame();
			frame.setVisible( true );
			frame.openFiles( args );
		} );
	}
}
