/*
 * Extends a resize handle frame with an optional highlight panel in a fixed color.
 * setBoundsAndHighlight sets the frame bounds, then shows the highlight when a highlight rectangle
 * differs from the box, and removes it otherwise.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A resize handle frame that can highlight a part of its bounds.
 */
public class SelectionOverlayBox
	extends ResizeHandleFrame
{
	private static final Color highlightColor = new Color( 148, 185, 237 );
	private ComponentPanel highlightPanel;

	public SelectionOverlayBox(int resizeHandles) {
		super(resizeHandles);
	}

	public void setBoundsAndHighlight( Rectangle boundsBox, Rectangle boundsHighlight )
	{
		setBounds2( boundsBox );

		// update highlight
		if( boundsHighlight == null || boundsHighlight.equals( boundsBox ) )
			hideHighlight();
		else
		{
			showHighlight();
			// Translates the highlight to box-relative coordinates; for example, a box at (10,20)
			// and a highlight at (15,30) give an origin of (5,10).
			getOverlay().setBounds(
				boundsHighlight.x - boundsBox.x,
				boundsHighlight.y - boundsBox.y,
				boundsHighlight.width,
				boundsHighlight.height  );
		}
	}

	private void showHighlight()
	{
		if( highlightPanel == null )
			highlightPanel = new ComponentPanel( highlightColor );

		highlightPanel.setBounds( 0, 0, getWidth(), getHeight() );

		if( highlightPanel.getParent() == null)
			add( highlightPanel );
	}

	private void hideHighlight()
	{
		if( highlightPanel == null )
			return;

		removeChild( highlightPanel );
		// Dropping the reference makes the next showHighlight create and add a fresh panel.
		highlightPanel = null;
	}
}
