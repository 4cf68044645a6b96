/*
 * Bounds action that lines up the selected components on the left edge of the first one by copying
 * its x constraint onto all the others.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignXAction extends BoundsAction
{
	final ComponentCopier owner;

	public AlignXAction( final ComponentCopier componentCopier, final FormContext2 formContext, final FormComponent[] selectedComponents ) {

		super( componentCopier, formContext, selectedComponents );
		owner = componentCopier;
		LayoutActionStrings.addActionItems( this, 0 );
	}

	@Override
	protected void performAction( final ActionEvent e, final FormComponent[] selection ) {

		// align left
		final int x = readX( selection[ 0 ] );
		// Starts at index 1 because the first selected component is the reference; a single
		// selection changes nothing.
		for( int i = 1; i < selection.length; i++ )
			selection[ i ].getConstraints().setPropertyInt( "x", x );
	}
}
