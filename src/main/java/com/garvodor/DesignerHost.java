package com.garvodor;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Form designer uses this interface to interact with its host application.
 */
public interface DesignerHost
{
	/**
	 * Creates a popup menu for the given item.
	 *
	 * @param item an action list to be shown
	 * @return the popup menu
	 */
	JPopupMenu createPopupMenu( ActionList item );

	/**
	 * Wraps a component in a scroll pane.
	 */
	JScrollPane wrapInScrollPane( Component comp );

	/**
	 * Sets the busy state.
	 */
	void setBusy( boolean busy );

	/**
	 * Opens the specified URL.
	 *
	 * @param url the URL to open
	 * @throws IOException if the URL cannot be opened
	 */
	void openURL( String url )
	throws IOException;
}
