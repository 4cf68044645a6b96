/*
 * Fallback border editor page that only shows which border class it cannot edit and returns the
 * border it was given unchanged, so choosing this page keeps the border as it is.
 */
package com.garvodor;

import javax.swing.JLabel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Border editor page for a border that no other page can edit: it keeps the border as it is.
 */
class UnsupportedBorderPanel
	extends BorderNotifyingPanel
{
	final EditorContext context;

	private Border border;
	private final JLabel infoLabel = new JLabel();

	UnsupportedBorderPanel( EditorContext context ) {
		this.context = context;

		// No insets, with one growing, filled column and one vertically centered row for the info
		// label.
		setLayout( new MigLayout( "insets 0", "[grow,fill]", "[center]" ) );
		add( infoLabel, "cell 0 0" );
	}

	@Override
	public String toString() {
		// Shows the class name without its package, or an empty text before a border is set.
		return (border != null) ? StringUtils.unqualifiedClassName( border.getClass().getName() ) : "";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		// Null, because this page is tied to no particular border class.
		return null;
	}

	@Override
	public Border getBorder2() {
		return border;
	}

	@Override
	public void setEditedBorder( Border border ) {
		this.border = border;
		// border.getClass() is called here, so a null border throws.
		infoLabel.setText( "The border class \"" + border.getClass().getName() + "\" cannot be edited here." );
	}
}
