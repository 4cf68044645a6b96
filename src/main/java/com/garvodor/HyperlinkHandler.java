/*
 * Makes an editor pane follow its links. The handler registers itself in its constructor, so
 * creating one is enough.
 */
package com.garvodor;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Listens to the links of an editor pane: an activated link is shown in the pane.
 */
abstract class HyperlinkHandler
	implements HyperlinkListener
{
	final JEditorPane view;

	HyperlinkHandler( JEditorPane view ) {
		this.view = view;
		view.addHyperlinkListener( this );
	}

	@Override
	public void hyperlinkUpdate( HyperlinkEvent e ) {
		// Entering and leaving a link are ignored; only an activated link loads a page.
		if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
			onLinkActivated( e.getURL() );
	}

	public void onLinkActivated( URL url ) {
		try {
			// Subclasses may override onLinkActivated. A page that fails to load gives an error
			// dialog over the pane, with no title.
			view.setPage( url );
		} catch( IOException ex ) {
			MessageDialog.showError( view, null, ex.getMessage() );
		}
	}
}
