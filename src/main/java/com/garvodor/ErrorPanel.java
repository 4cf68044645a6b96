/*
 * A panel that stops painting its border once the border throws, and instead shows a hyperlink
 * label at the top that opens the stack trace. Setting a new border clears the recorded error and
 * removes the label, so the new border is painted again.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.Border;

class ErrorPanel
	extends JPanel
{
	private Throwable error;

	ErrorPanel() {
		super( new BorderLayout() );
	}

	@Override
	public void setBorder( Border border ) {
		error = null;
		removeAll();
		super.setBorder( border );
	}

	@Override
	protected void paintBorder( final Graphics g ) {
		if( error != null )
			return;

		try {
			super.paintBorder( g );
		} catch( final Throwable ex ) {
			error = ex;
			EventQueue.invokeLater( () -> {
				HyperlinkLabel l = new HyperlinkLabel();
				l.setText( MessageCatalog.formatMessage( 1300,
					ColorUtils.toHexString( Color.red ) ) );
				l.addLinkListener( e -> MessageDialog.showStackTrace( this, ex ) );
				add( l, BorderLayout.NORTH );
				revalidate();
			} );
		}
	}
}
