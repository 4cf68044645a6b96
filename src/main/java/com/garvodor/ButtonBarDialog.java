package com.garvodor;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * A window with a bar of buttons.
 */
public class ButtonBarDialog
	extends HeaderPanel
{
	public ButtonBarDialog() {
		this(null);
	}

	public ButtonBarDialog(Window owner) {
		super(owner);
	}

	/**
	 * Builds the button bar panel.
	 */
	@Override
	protected JComponent createFooter() {
		// Yes and No are pushed to the right, followed by a related gap, then Cancel and OK added
		// through addButtonsRtl.
		return new ButtonBarBuilder()
			.pushRight()
			.addComponent( createButton( 5, YES_TEXT ) )
			.addComponent( createButton( 6, NO_TEXT ) )
			.gapRelated()
			.addButtonsRtl( createButton( 7, CANCEL_TEXT ), createButton( 1, OK_TEXT ) )
			.getPanel();
	}
}
