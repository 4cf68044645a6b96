/*
 * Turns a FlowLayout container into a GridLayoutModel: createModel with true places the
 * components, and the gaps come from the layout's hgap and vgap.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

/**
 * Converts FlowLayout to the grid model of layout conversions: the components in one row.
 */
class FlowLayoutHandler
{
	private FlowLayoutHandler() {
	}

	static GridLayoutModel extractLayout( FormContainer container ) {
		GridLayoutModel model = BaseLayoutDefinition.createModel( container, true );
		FormLayoutManager layout = container.getLayout();
		// 5 is used when a gap is unset, the same default gap that FlowLayout itself uses.
		model.hGap = layout.getPropertyInt( "hgap", 5 );
		model.vGap = layout.getPropertyInt( "vgap", 5 );
		return model;
	}
}
