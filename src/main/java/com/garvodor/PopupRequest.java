/*
 * Shows one message in a centred label and implements ResultListener, so it can be handed to an
 * update check: a result replaces the message, and an error shows the exception's message.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status panel of an update check: shows that a check runs, its result or its error.
 */
public class PopupRequest
	extends JPanel
	implements ResultListener
{
	private final JLabel messageLabel = new JLabel();

	public PopupRequest() {
		super( new BorderLayout() );
		add( messageLabel, BorderLayout.CENTER );
	}

	void setMessage( String message ) {
		messageLabel.setText( message );
	}

	/**
	 * A null or empty result means that no newer version is offered.
	 */
	public void setResult( ModelResult result ) {
		// HTML lets the label break the line at <br>; the result appears through its string form.
		setMessage( (result == null || result.isEmpty())
			? "No newer version is available."
			: "<html>A newer version is available:<br>" + result + "</html>" );
	}

	@Override
	public void onResult( ModelResult result, boolean async ) {
		setResult( result );
	}

	@Override
	public void onError( Throwable t ) {
		setMessage( "<html>Check for updates failed:<br>" + t.getMessage() + "</html>" );
	}

	@Override
	public void onDone() {
		// the result or the error is already shown
	}
}
