/*
 * Figure covering the design container's bounds that paints the owner's group editor in the
 * guiding-line color.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A visible component highlighting the selected sequence.
 */
class SelectionOverlay extends Figure {
	final GroupLayoutSupport owner;
	
	SelectionOverlay(GroupLayoutSupport support) {
		super();

		this.owner = support;

		Rectangle bounds = support.getRecorder().findBounds(support.getDesignContainer());
		// Grows the bounds by one pixel each way, e.g. 100x50 becomes 101x51.
		bounds.width++;
		bounds.height++;
		setBounds2( bounds );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( DesignerSettings.getGuidingLineColor() );

		// paint in the owner's coordinate space
		int xoffset = getX();
		int yoffset = getY();
		// The editor draws in the owner's coordinates, so the origin is shifted by this figure's
		// position, and the finally block undoes the shift.
		g.translate( -xoffset, -yoffset );

		try {
			this.owner.groupHelper.groupEditor.paint( (Graphics2D) g );
		} finally {
			g.translate( xoffset, yoffset );
		}
	}
}
