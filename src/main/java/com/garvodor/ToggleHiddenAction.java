/*
 * Toggle that sets the hidden flag of every selected FormElement in the palette tree to its own
 * selected state.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Hides the selected palette categories, or shows them again.
 */
class ToggleHiddenAction
	extends ToggleButton
{
	private final PaletteTreePanel owner;

	ToggleHiddenAction( PaletteTreePanel owner ) {
		this.owner = owner;
		PaletteMessages.addActions( this, PaletteMessages.HIDDEN_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Runs first, so isSelected() below reads the state after the toggle's own handling; with
		// nothing selected the method returns, and non-FormElement nodes are skipped.
		super.actionPerformed( e );

		TreePath[] paths = owner.tree.getSelectionPaths();
		if( paths == null )
			return;
		for( TreePath path : paths ) {
			if( path.getLastPathComponent() instanceof FormElement )
				((FormElement) path.getLastPathComponent()).setHidden( isSelected() );
		}
	}
}
