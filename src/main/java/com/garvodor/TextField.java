package com.garvodor;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Hyperlink label that opens activated links in the browser.
 *
 * @see HyperlinkLabel
 */
public class TextField
	extends HyperlinkLabel
{
	public TextField() {
		init();
	}

	public TextField(String text) {
		super(text);
		init();
	}

	public TextField(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}

	public TextField(Icon image) {
		super(image);
		init();
	}

	public TextField(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		init();
	}

	public TextField(String text, Icon icon, int horizontalAlignment) {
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
