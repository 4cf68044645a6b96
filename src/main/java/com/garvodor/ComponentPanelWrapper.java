/*
 * Shows a PersistentFileChooser as the content of a ChangeNotifier panel, passing the parent and
 * preference key up, and supplies no footer.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

class ComponentPanelWrapper extends ChangeNotifier
{
	final PersistentFileChooser content;

	ComponentPanelWrapper(PersistentFileChooser content, Component parent, String prefKey) {
		super(parent, prefKey);
		this.content = content;
	}

	@Override
	protected JComponent createContentPanel() {
		return content;
	}

	@Override
	protected JComponent createFooter() {
		return null;
	}
}
