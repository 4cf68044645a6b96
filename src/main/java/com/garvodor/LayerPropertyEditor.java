/*
 * IntegerPropertyEditor does the editing; this subclass only supplies
 * LayeredPaneSupport.layerNames as the list of offered items.
 */
package com.garvodor;

/**
 * Property editor for the layer of a component in a JLayeredPane: one of the named layers, or
 * any number.
 */
public class LayerPropertyEditor
	extends IntegerPropertyEditor
{
	public LayerPropertyEditor() {
		super( false );
	}

	@Override
	public Object[] getItems() {
		return LayeredPaneSupport.layerNames;
	}
}
