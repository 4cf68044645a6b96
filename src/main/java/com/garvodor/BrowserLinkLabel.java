/*
 * A hyperlink label in which every constructor runs init after the superclass constructor. init
 * adds a link listener that passes the event's action command to DesktopSupport.openURL and shows
 * any IOException's message in an error dialog. It also registers the label with the shared
 * ToolTipManager.
 */
package com.garvodor;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Hyperlink label that opens activated links in the browser.
 *
 * @see HyperlinkLabel
 */
public class BrowserLinkLabel
	extends HyperlinkLabel
{
	/**
	 * Like every other constructor, this ends in init, so each instance gets exactly one link
	 * listener and one tooltip registration.
	 */
	public BrowserLinkLabel() {
		init();
	}

	public BrowserLinkLabel(String text) {
		super(text);
		init();
	}

	public BrowserLinkLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}

	public BrowserLinkLabel(Icon image) {
		super(image);
		init();
	}

	public BrowserLinkLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		init();
	}

	public BrowserLinkLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		init();
	}

	/**
	 * Called from every constructor, after the superclass is set up.
	 */
	private void init() {
		// open url in browser
		addLinkListener( (e) -> {
			try {
				// The action command of the link event is used as the URL.
				DesktopSupport.openURL(e.getActionCommand());
			} catch (IOException ex) {
				// Only an IOException is shown to the user; other exceptions propagate.
				MessageDialog.showError(this, null, ex.getMessage());
			}
		});

		// necessary for tooltips
		ToolTipManager.sharedInstance().registerComponent( this );
	}
}
