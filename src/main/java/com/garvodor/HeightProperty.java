/*
 * Size property named "height" whose constraint comes from a component constraint's vertical
 * dimension.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

class HeightProperty
	extends SizeProperty
{
	HeightProperty() {
		super( "height", "Height", false );
	}

	@Override
	protected DimConstraint getVerticalConstraint( net.miginfocom.layout.CC cc ) {
		return cc.getVertical();
	}
}
