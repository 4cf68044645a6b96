/*
 * Turns a container's components into null-layout constraints, or into a grid model, using the
 * bounds they have in a FormViewAccess. Both methods get per-component bounds from
 * ComponentCopier.boundsConstraints in the order of the container's components, and match them to
 * components by index.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Rectangle;

/**
 * Converts to and from layouts that place components by their bounds: the bounds come from the
 * design view, so these conversions need one.
 */
class NullLayoutHandler
{
	private NullLayoutHandler() {
	}

	/**
	 * Sets the null layout; each component keeps the bounds it has in the design view.
	 */
	static void applyLayout( FormContainer container, FormViewAccess view ) {
		FormLayoutConstraints[] constraints = ComponentCopier.boundsConstraints( container, NullConstraints.class, null, view );
		FormLayoutManager layout = new FormLayoutManager( NullLayout.class );
		// Constraint i belongs to component i, so the array must have one entry per component, in
		// container order.
		for( int i = 0; i < constraints.length; i++ )
			layout.setConstraints( container.getComponent( i ), constraints[i] );
		container.setLayout( layout );
	}

	/**
	 * The grid that the bounds of the components in the design view make.
	 */
	static GridLayoutModel extractLayout( FormContainer container, FormViewAccess view ) {
		FormComponent[] components = container.getComponents();
		FormLayoutConstraints[] constraints = ComponentCopier.boundsConstraints( container, null, null, view );
		Rectangle[] bounds = new Rectangle[components.length];
		for( int i = 0; i < bounds.length; i++ ) {
			FormLayoutConstraints c = constraints[i];
			// A missing x, y, width or height counts as 0.
			bounds[i] = new Rectangle( c.getPropertyInt( "x", 0 ), c.getPropertyInt( "y", 0 ),
				c.getPropertyInt( "width", 0 ), c.getPropertyInt( "height", 0 ) );
		}
		// GridLayoutComputer builds the grid from each component and the rectangle at the same
		// index.
		return GridLayoutComputer.computeLayoutFromBounds( components, bounds );
	}
}
