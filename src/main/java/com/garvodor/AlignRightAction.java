/*
 * Right-aligns the selection by rewriting only the x of each component's layout constraints. Each
 * x is set so that x plus the component's own width equals the first component's right edge.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

/**
 * Moves each selected component so its right edge lines up with the first one's.
 */
class AlignRightAction
	extends BoundsAction
{
	/**
	 * The copier that was also passed to the BoundsAction constructor.
	 */
	final ComponentCopier layoutOwner;
	
	public AlignRightAction(final ComponentCopier layoutOwner, final FormContext2 designView, final FormComponent[] selection) {
		super(layoutOwner, designView, selection);
		this.layoutOwner = layoutOwner;

		LayoutActionStrings.addActionItems(this, 512);
	}

	@Override
	protected void performAction(final ActionEvent e, final FormComponent[] selection) {
		// With x 10 and width 40 the edge is at 50; a 20-wide component gets x 30.
		int location = readX(selection[0]) + readWidth(selection[0]);

		// Starts at 1: the first selected component is the reference and stays put.
		for (int i = 1; i < selection.length; ++i) {
			// Only x is written; widths are read but never changed, so every component keeps its
			// size.
			FormLayoutConstraints ctx = selection[i].getConstraints();

			ctx.setPropertyInt("x", location - readWidth(selection[i])); //$NON-NLS-1$
		}
	}
}
