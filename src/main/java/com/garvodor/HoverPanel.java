/*
 * Abstract line-shaped component that paints a selection or gap background depending on whether
 * its menu provider's selection contains it, and overlays a hover color while the mouse is inside.
 * The constructor turns on mouse listening; only mouseEntered and mouseExited do anything,
 * toggling hovered and repainting. Owner accessors cast the owner component to
 * SelectionHandleComponent.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Panel that shows hover effect.
 */
public abstract class HoverPanel
	extends MenuProvidingComponent
	implements MouseListener
{
	protected final boolean vertical;
	protected boolean hovered;

	protected HoverPanel(boolean vertical) {
		this.vertical = vertical;
		setMouseListening(true);
	}

	public SelectionHandleComponent getOwnerLayout() {
		return (SelectionHandleComponent) getOwnerComponent();
	}

	public CellSpec getOwnerCell() {
		return getOwnerLayout().getController();
	}

	@Override
	public int getUnsetValue() {
		// offset the owner's value, unless it is unset
		int gridValue = getOwnerLayout().getUnsetValue();
		// Example: an owner value of 5 gives 100005; Integer.MIN_VALUE means unset and is passed
		// through unchanged.
		return (gridValue != Integer.MIN_VALUE)
			? 100000 + gridValue
			: Integer.MIN_VALUE;
	}

	@Override
	public void paint(Graphics g) {
		int x = 0;
		int y = 0;
		int w = getWidth();
		int h = getHeight();

		// leave one pixel free on both sides across the line direction
		if (vertical) {
			x += 1;
			w -= 2;
		} else {
			y += 1;
			h -= 2;
		}

		// fill background
		g.setColor(getMenuProvider().getSelection().contains(this)
			? DesignerSettings.getSelectionLineBackColor()
			: DesignerSettings.getGapLineBackColor());
		g.fillRect(x, y, w, h);

		// paint hover effect
		if (hovered) {
			g.setColor(DesignerSettings.getHoverLineBackColor());
			g.fillRect(x, y, w, h);
		}
	}

	//---- MouseListener ----------------------------------------

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		repaintView();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hovered = false;
		repaintView();
	}
}
