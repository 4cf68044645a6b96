/*
 * Text field that paints its property editor's value over the normal painting when the editor is
 * paintable, and reports focus changes to its owner.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Text field of the property field of a paint property: the property editor paints the value
 * into it. Focus changes go to the editor component.
 */
class PaintTextField
	extends TextField
{
	final PaintEditorComponent owner;
	final PropertyField host;

	PaintTextField( PaintEditorComponent owner, PropertyField host ) {
		this.owner = owner;
		this.host = host;
		addFocusListener( owner );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		if( owner.propertyEditor.isPaintable() ) {
			// The value gets the inner area: a 100x20 field with insets of 2 on each side paints
			// into 96x16 at (2,2).
			Insets insets = getInsets();
			owner.propertyEditor.paintValue( g, new Rectangle( insets.left, insets.top,
				getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom ) );
		}
	}
}
