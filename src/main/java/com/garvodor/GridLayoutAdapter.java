/*
 * Layout definition for java.awt.GridLayout, building the design-time layout from the stored
 * properties.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.GridLayout;

/**
 * Handler of GridLayout: the components fill the cells of the rows, one after the other.
 */
public class GridLayoutAdapter
	extends BaseLayoutDefinition
{
	@Override
	public Class<?> getLayoutClass() {
		return GridLayout.class;
	}

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		// Missing properties give rows 1, columns 0 and no gaps, the same values as a GridLayout
		// made with its no-argument constructor.
		return ComponentUtils2.wrapValue( new FormGridLayout( this, layout.getPropertyInt( "rows", 1 ),
			layout.getPropertyInt( "columns", 0 ), layout.getPropertyInt( "hgap", 0 ), layout.getPropertyInt( "vgap", 0 ) ) );
	}
}
