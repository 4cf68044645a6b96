package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.JTextComponent;

/**
 * Text highlighter that paints the background of the text component
 * before the highlights are painted.
 */
class TextFieldHighlighter
	extends BasicTextUI.BasicHighlighter
{
	final TextFieldHighlightBinding owner;

	TextFieldHighlighter( TextFieldHighlightBinding owner ) {
		this.owner = owner;
	}

	/**
	 * The background is filled before super.paint so the highlights are drawn on top of it.
	 */
	@Override
	public void paint( Graphics g ) {
		// default background for the current editable/enabled state
		Color defaultBackground =
			((JTextComponent)owner.component).isEditable() && ((JTextComponent)owner.component).isEnabled()
				? UIManager.getColor( "TextField.background" ) : //NON-NLS
				ColorUtils.getUIColor( "TextField.inactiveBackground", "control", SystemColor.control ); //NON-NLS

		// paint background unless it is the default one of an editable component
		Color bgColor = ((JTextComponent)owner.component).getBackground();
		// Fills only a custom background, one that is not a UIResource or differs from the
		// default, or when the component is not editable. Otherwise the look and feel's own
		// background is left as painted.
		if( !(bgColor.equals( defaultBackground )
			&& (bgColor instanceof UIResource) )
		       ||
		    !((JTextComponent) owner.component).isEditable()
		) {
			Insets insets = ((JTextComponent)owner.component).getInsets();
			g.setColor( ((JTextComponent)owner.component).getBackground() );
			// The fill stays inside the insets so the border is not painted over.
			g.fillRect( insets.left, insets.top,
				(((JTextComponent)owner.component).getWidth() - insets.left
					- insets.right),
				(((JTextComponent)owner.component).getHeight() - insets.top
					- insets.bottom) );
		}

		// the default highlight handling is handled by the super class
		super.paint( g );
	}
}
