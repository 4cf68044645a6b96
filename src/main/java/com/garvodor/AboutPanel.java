/*
 * Builds a fixed about tab of stacked labels whose texts are read once, at construction, from the
 * registered designer, Version and the system properties.
 */
package com.garvodor;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * "About" tab of the about dialog: the application's title, version and build, and the Java
 * runtime it runs on.
 */
class AboutPanel
	extends JPanel
{
	AboutPanel() {
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		setBorder( BorderFactory.createEmptyBorder( 12, 12, 12, 12 ) );

		JLabel titleLabel = new JLabel( DesignerRegistry.getDesigner().getAppTitle() );
		// The title font is one and a half times the label's default size, e.g. 12 points becomes
		// 18.
		titleLabel.setFont( titleLabel.getFont().deriveFont( titleLabel.getFont().getSize() * 1.5f ) );
		add( titleLabel );
		add( new JLabel( Version.getFullVersion() ) );
		// A single-space label leaves one empty line between the version and the runtime.
		add( new JLabel( " " ) );
		add( new JLabel( "Java " + System.getProperty( "java.version" ) + " (" + System.getProperty( "java.vendor" ) + ")" ) );
	}
}
