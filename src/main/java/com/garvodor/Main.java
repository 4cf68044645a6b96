/*
 * Runs the one-time setup on the calling thread. It then builds and shows the main frame on the
 * Swing event thread and hands it the command-line arguments as files to open.
 */
package com.garvodor;

import java.awt.EventQueue;

/**
 * Starts the designer: switches MigLayout to design-time mode, registers the stand-alone host,
 * sets up the version and the BeanInfo search path, then shows the main frame on the event thread
 * and opens the files given.
 */
public class Main
{
	public static void main( String[] args ) {
		// Runs before invokeLater, so everything is ready before the event thread creates any
		// frame or panel.
		setUp();

		EventQueue.invokeLater( () -> {
			MainFrame frame = new MainFrame();
			frame.setVisible( true );
			frame.openFiles( args );
		} );
	}

	/**
	 * What the main frame expects to have been done before it exists.
	 */
	static void setUp() {
		// MigLayout keeps the strings of parsed constraints only for what it parses in design-time
		// mode; the designer's own panels use MigLayout too, so the mode is on before any of them
		LayoutCache.setEnabled( true );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		Version.init();
		BeanInfoSetup.initialize();
	}
}
