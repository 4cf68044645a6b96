/*
 * Panel bean that shows one titled separator made by the JGoodies component factory. Each change
 * to the text or alignment rebuilds that separator, so it always matches both properties.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Bean for a JGoodies Forms titled separator; it holds the separator that the component factory
 * creates for its text and alignment.
 */
public class JGoodiesFormsSeparator
	extends JPanel
{
	private String text;
	private int alignment = SwingConstants.LEFT;

	public JGoodiesFormsSeparator() {
		super( new BorderLayout() );
		// Builds the first separator at once, so the panel holds one from construction on.
		updateSeparator();
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;
		updateSeparator();
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment( int alignment ) {
		this.alignment = alignment;
		updateSeparator();
	}

	private void updateSeparator() {
		// Drops the previous separator before adding the new one, so the panel only ever holds a
		// single child.
		removeAll();
		add( DefaultComponentFactory.getInstance().createSeparator( text, alignment ), BorderLayout.CENTER );
		// Layout and painting are redone because the child component was swapped.
		revalidate();
		repaint();
	}
}
