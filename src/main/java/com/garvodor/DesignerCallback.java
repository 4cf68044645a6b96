/*
 * Makes the root's absolute layout conditional: layoutContainer does nothing unless the
 * controller's relayoutEnabled flag is set, so components keep their bounds while it is off.
 */
package com.garvodor;

import java.awt.Container;

/**
 * The absolute layout of the design view's root: lays out the form's top-level components only
 * while the view controller has relayout turned on.
 */
class DesignerCallback
	extends AbsoluteLayout
{
	private final DesignerViewController host;

	DesignerCallback( DesignerViewController host ) {
		this.host = host;
	}

	@Override
	public void layoutContainer( Container parent ) {
		if( host.relayoutEnabled )
			super.layoutContainer( parent );
	}
}
