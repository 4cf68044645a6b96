package com.garvodor;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * Follows links to files and JAR entries within the pane and opens all
 * other links externally.
 */
class HyperlinkFollower extends HyperlinkHandler {
	/** Parent for error messages. */
	final Component owner;

	/**
	 * Creates a hypertext handler that may interact with its owner.
	 */
	HyperlinkFollower(Component owner, JEditorPane view) {
		super(view);
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void onLinkActivated(URL url) {
		// A null link is ignored.
		if (url == null)
			return;

		// File and JAR links stay in the pane through the superclass; everything else opens
		// externally.
		boolean useHelpSystem = "file".equals(url.getProtocol()) || "jar".equals(url.getProtocol()); //$NON-NLS-1$ //$NON-NLS-2$
		if (useHelpSystem) {
			super.onLinkActivated(url);
		} else {
			try {
				DesktopSupport.openURL(url.toString());
			} catch (IOException e) {
				// The open failure is shown as an error dialog parented to the owner frame.
				MessageDialog.showError(owner, null, e.getMessage());
			}
		}
	}
}
