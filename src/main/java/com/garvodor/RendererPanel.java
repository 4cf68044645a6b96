/*
 * Table cell renderer panel that lets PropertyCellRenderer adjust its width before each paint,
 * using the renderer's cell offset.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.LayoutManager;

/**
 * Renderer component of a property table cell that shows buttons beside the value. In category
 * rows it is widened like the renderer, so that it spans both columns.
 */
class RendererPanel
	extends TooltipPanel
{
	final PropertyCellRenderer renderer;

	RendererPanel( PropertyCellRenderer renderer, LayoutManager layout ) {
		super( layout );
		this.renderer = renderer;
	}

	@Override
	public void paint( Graphics g ) {
		// The offset is read from the renderer at paint time, so every paint uses the renderer's
		// current value.
		PropertyCellRenderer.adjustWidth( this, g, renderer.cellOffset );
		super.paint( g );
	}
}
