/*
 * Pairs a selected component with its grid row and column for its owning distribute action.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentSelection
{
	FormComponent component;
	int gridRow;
	int gridColumn;

	ComponentSelection( final DistributeAction owner ) {
		this.owner = owner;
	}

	private final DistributeAction owner;
}
