/*
 * Shows help pages in one help window, which is created on first use and reused after that. The
 * constructor finds the table of contents and the map file as class loader resources and reads the
 * map. showStatus turns a help id into a URL relative to the table of contents and loads it into
 * the pane. The static instance is the help set in use, and the window bounds are kept in
 * preferences.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Shows the pages of a help set, found through its map file, in a help window.
 */
class HelpSystem
{
	/**
	 * The help set in use; it is null until setInstance is called, and setting null drops it.
	 */
	private static HelpSystem instance;

	private final URL baseUrl;
	private final String title;
	private final HelpMapRegistry map;
	private final Preferences preferences;
	private JFrame frame;
	private JEditorPane pane;

	static HelpSystem getInstance() {
		return instance;
	}

	static void setInstance( HelpSystem instance ) {
		HelpSystem.instance = instance;
	}

	/**
	 * The help set is the resource folder helpSetName; its map file must exist, or this throws.
	 * The table of contents is a page of the set like any other.
	 */
	HelpSystem( ClassLoader loader, String title, String helpSetName, String tocName, String mapName, Preferences preferences )
		throws IOException
	{
		// The table of contents is also the base URL that map paths are resolved against.
		baseUrl = loader.getResource( helpSetName + '/' + tocName );
		URL mapUrl = loader.getResource( helpSetName + '/' + mapName );
		// The exception message is the help set name.
		if( baseUrl == null || mapUrl == null )
			throw new IOException( helpSetName );

		this.title = title;
		this.preferences = preferences;
		map = new HelpMapRegistry( mapUrl );
	}

	/**
	 * Shows the page of the given help id, or the table of contents for null or an unknown id.
	 */
	void showStatus( Window owner, String id ) {
		String path = (id != null) ? map.urls.get( id ) : null;
		try {
			// Map paths are resolved relative to the table of contents, so a path such as
			// "pages/a.html" is found in its folder.
			URL url = (path != null) ? new URL( baseUrl, path ) : baseUrl;
			// The window is built once and then kept: JFrame hides on close by default, so the
			// next call reuses the same window and pane.
			if( frame == null )
				createFrame();
			pane.setPage( url );
		} catch( IOException ex ) {
			MessageDialog.showError( owner, title, ex.getMessage() );
			// After a load error the window is not shown, even if it was just created.
			return;
		}
		frame.setVisible( true );
		frame.toFront();
	}

	private void createFrame() {
		pane = new JEditorPane();
		pane.setEditable( false );
		// the table of contents is an HTML page in the set's .xml file
		pane.setEditorKitForContentType( "application/xml", new HTMLEditorKit() );
		// links are shown in the same pane
		new HyperlinkHandler( pane ) {};

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable( false );
		toolBar.add( new EditorPaneAction( pane ) );

		frame = new JFrame( title );
		frame.getContentPane().add( toolBar, BorderLayout.NORTH );
		frame.getContentPane().add( new JScrollPane( pane ), BorderLayout.CENTER );
		// Uses the bounds saved when the window was last closed, or 150, 150 and 700 by 500 when
		// none are stored.
		frame.setBounds( PreferencesUtils.getRectangle( preferences, "helpframe.bounds", new Rectangle( 150, 150, 700, 500 ) ) );
		frame.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				PreferencesUtils.putRectangle( preferences, "helpframe.bounds", frame.getBounds() );
			}
		} );
	}
}
