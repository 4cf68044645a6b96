/*
 * Abstract Swing panel whose subclasses must implement refreshView.
 */
package com.garvodor;

import javax.swing.JPanel;

public abstract class AbstractFormPanel
	extends JPanel
{
	/**
	 * Updates the view.
	 */
	public abstract void refreshView();
}
