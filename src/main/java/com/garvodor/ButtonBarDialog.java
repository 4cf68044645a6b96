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
	protected JComponent createButtonBar() {
		// Yes and No are pushed to the right, followed by a related gap, then Cancel and OK added
		// through addButtonsRtl.
		return new ButtonBarBuilder()
			.pushRight()
			.addComponent( createButton( 5, yesOption ) )
			.addComponent( createButton( 6, noOption ) )
			.gapRelated()
			.addButtonsRtl( createButton( 7, cancelOption ), createButton( 1, okOption ) )
			.getPanel();
	}
}
