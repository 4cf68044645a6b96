/*
 * Builds an icon button for one side of a TextFieldWithButtons. By side, it asks the field for a
 * popup menu on mouse press and for the icon to show when the mouse enters or exits. Action
 * listeners still fire on a click, so a side with both a popup and a listener gets both. When
 * arrow and arrowWithEllipsis are both set, paintComponent adds a small triangle at the bottom
 * right.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button at the left or right side of a text field with buttons. A press opens the popup menu
 * that the field offers for the side, else a click notifies the listener; the field may change the
 * icon when the mouse moves over the button.
 */
class TextFieldButton
	extends JButton
{
	final TextFieldWithButtons field;
	final String side;
	private final Icon defaultIcon;
	private final boolean arrowWithEllipsis;

	TextFieldButton( TextFieldWithButtons field, String side, ActionListener listener, Icon icon,
		Icon disabledIcon, Icon rolloverIcon, boolean arrow, boolean arrowWithEllipsis )
	{
		super( icon );
		this.field = field;
		this.side = side;
		this.defaultIcon = icon;
		this.arrowWithEllipsis = arrow && arrowWithEllipsis;

		setDisabledIcon( disabledIcon );
		setRolloverIcon( rolloverIcon );
		setRolloverEnabled( rolloverIcon != null );
		// Not focusable, so clicking it does not take the keyboard focus.
		setFocusable( false );
		setContentAreaFilled( false );
		setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );
		if( listener != null )
			addActionListener( listener );

		addMouseListener( new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				JPopupMenu popup = isLeft() ? field.getLeftPopupMenu( e ) : field.getRightPopupMenu( e );
				// The popup opens just below the button at its left edge, and only while the
				// button is enabled.
				if( popup != null && isEnabled() )
					popup.show( TextFieldButton.this, 0, getHeight() );
			}

			@Override
			public void mouseEntered( MouseEvent e ) {
				updateIcon( e );
			}

			@Override
			public void mouseExited( MouseEvent e ) {
				updateIcon( e );
			}
		} );
	}

	private boolean isLeft() {
		return TextFieldWithButtons.LEFT.equals( side );
	}

	final void updateIcon( MouseEvent e ) {
		Icon icon = isLeft() ? field.getLeftIcon( e, defaultIcon ) : field.getRightIcon( e, defaultIcon );
		// A null answer from the field restores the icon given at construction.
		setIcon( (icon != null) ? icon : defaultIcon );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// a small arrow at the bottom right tells that the icon button also has a popup
		if( arrowWithEllipsis ) {
			// Draws a downward triangle by shortening each horizontal line by one pixel at both
			// ends. When ScaleUtil.scale(3) gives 3, the lines run from x to x+4, x+1 to x+3 and
			// x+2 to x+2, with the last one pixel above y.
			int x = getWidth() - ScaleUtil.scale( 6 );
			int y = getHeight() - ScaleUtil.scale( 4 );
			int size = ScaleUtil.scale( 3 );
			g.setColor( getForeground() );
			for( int i = 0; i < size; i++ )
				g.drawLine( x + i, y - size + i, x + 2 * size - 2 - i, y - size + i );
		}
	}
}
