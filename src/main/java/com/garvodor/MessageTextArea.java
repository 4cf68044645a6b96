/*
 * A read-only, unfocusable, transparent text area without a border that wraps at words and takes
 * the label font and colour of the current look and feel.
 */
package com.garvodor;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only text area that shows a message like a label, wrapped at word boundaries.
 */
public class MessageTextArea
	extends JTextArea
{
	public MessageTextArea() {
		this( null );
	}

	public MessageTextArea( String text ) {
		super( text );
		setEditable( false );
		setFocusable( false );
		setLineWrap( true );
		setWrapStyleWord( true );
		setOpaque( false );
		setBorder( null );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Called by the JTextArea constructor and on every look-and-feel change, so the label font
		// and colour are always current.
		setFont( UIManager.getFont( "Label.font" ) );
		setForeground( UIManager.getColor( "Label.foreground" ) );
	}
}
