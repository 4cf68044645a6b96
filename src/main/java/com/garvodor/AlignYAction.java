/*
 * Sets the y constraint of every selected component after the first to the y read from the first,
 * so the first component is the anchor the others line up with.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Align Y.
 */
class AlignYAction
	extends BoundsAction
{
	final ComponentCopier copier;

	public AlignYAction( final ComponentCopier copier, FormContext2 designerContext, FormComponent[] selectedComponents ) {
		super( copier, designerContext, selectedComponents );
		this.copier = copier;
		LayoutActionStrings.addActionItems( this, 0x0300 );
	}

	/* (non-Javadoc)
	 * @see com.garvodor.BoundsAction#alignComponents(java.awt.event.ActionEvent, com.garvodor.model.FormComponent[])
	 */
	@Override
	protected void performAction( ActionEvent e, FormComponent[] components ) {
		// components must hold at least one element; with exactly one, the loop does nothing.
		int targetY = readY( components[0] );
		for( int i = 1; i < components.length; i++ )
			components[i].getConstraints().setPropertyInt( "y", targetY );
	}
}
