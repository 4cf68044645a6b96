/*
 * A single object acts as both the border and the layout manager of a text field with buttons. The
 * WEST and EAST components are placed inside the wrapped border's insets. The border's insets grow
 * by those buttons' widths, so the field's text stops short of them. Painting and opacity are
 * delegated to the wrapped border, and the preferred and minimum size come from the field's UI.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Border and layout of a text field with buttons: it wraps the field's own border and leaves room
 * inside it for the buttons, which it lays out at the left and right edge.
 */
class ButtonBorder
	extends BorderLayout
	implements Border
{
	final TextFieldWithButtons field;
	Border wrappedBorder;

	ButtonBorder( TextFieldWithButtons field, Border wrappedBorder ) {
		this.field = field;
		this.wrappedBorder = wrappedBorder;
	}

	private Insets getWrappedInsets( Component c ) {
		// Without a wrapped border the insets are zero, and the object is new so getBorderInsets
		// may add to it.
		return (wrappedBorder != null) ? wrappedBorder.getBorderInsets( c ) : new Insets( 0, 0, 0, 0 );
	}

	private static int widthOf( Component button ) {
		// An absent or hidden button takes no width.
		return (button != null && button.isVisible()) ? button.getPreferredSize().width : 0;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		Insets insets = getWrappedInsets( c );
		// Example: wrapped left inset 3 and a visible 20-wide west button give a left inset of 23.
		insets.left += widthOf( getLayoutComponent( WEST ) );
		insets.right += widthOf( getLayoutComponent( EAST ) );
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return wrappedBorder != null && wrappedBorder.isBorderOpaque();
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		if( wrappedBorder != null )
			wrappedBorder.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = getWrappedInsets( parent );
		// Buttons are placed within the wrapped insets, not the enlarged ones, so they sit over
		// the room that getBorderInsets reserves for them.
		int height = parent.getHeight() - insets.top - insets.bottom;

		Component left = getLayoutComponent( WEST );
		// A hidden button is still positioned, but with width 0.
		if( left != null )
			left.setBounds( insets.left, insets.top, widthOf( left ), height );

		Component right = getLayoutComponent( EAST );
		if( right != null ) {
			int width = widthOf( right );
			// Example: a parent 200 wide, right inset 3 and a 20-wide button give x = 177.
			right.setBounds( parent.getWidth() - insets.right - width, insets.top, width, height );
		}
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		// CENTER is never laid out here, because the field paints its own text. The UI's size
		// already includes the field's insets, and those come from this border.
		return field.getUI().getPreferredSize( field );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return field.getUI().getMinimumSize( field );
	}
}
