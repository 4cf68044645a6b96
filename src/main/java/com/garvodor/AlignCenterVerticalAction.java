/*
 * Aligns the selected components so their vertical centers match the first component's center, by
 * setting each other component's "y" constraint.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignCenterVerticalAction
	extends BoundsAction
{
	final ComponentCopier owner;

	public AlignCenterVerticalAction( ComponentCopier owner, FormContext2 dc, FormComponent[] components ) {
		super( owner, dc, components );
		this.owner= owner;

		LayoutActionStrings.addActionItems( this, 1024 );
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] components ) {
		int centerY= readY( components[0] ) + readHeight( components[0] ) / 2;

		// Example: a first component at y=10 with height 40 gives centerY 30, so a component of
		// height 20 gets y=20.
		for( int i= 1; i < components.length; i++ )
			components[i].getConstraints().setPropertyInt( "y", centerY - readHeight( components[i] ) / 2 );
	}
}
