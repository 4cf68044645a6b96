/*
 * JPanel whose preferred and minimum sizes are raised to the owning MessageDialog's minimum width
 * and height, computed on each call through MigLayout unit values.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * {@link JPanel} whose {@link #getPreferredSize()} / {@link #getMinimumSize()}
 * are at least the minimum width (when wrapping text) and minimum height of the {@link MessageDialog}.
 */
@SuppressWarnings("serial")
class SizedPanel
	extends JPanel
{
	final MessageDialog owner;

	SizedPanel(MessageDialog owner, LayoutManager manager, boolean isDoubleBuffered) {
		super(manager, isDoubleBuffered);
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		return expandToMinimum(super.getPreferredSize());
	}

	@Override
	public Dimension getMinimumSize() {
		return expandToMinimum(super.getMinimumSize());
	}

	private Dimension expandToMinimum(Dimension size) {
		ContainerWrapper containerWrapper = new SwingContainerWrapper(this);

		// The minimum width applies only while the dialog wraps text; otherwise it is 0.
		int minWidth = owner.wrapText ? MessageDialog.MIN_WIDTH.getPixels(0, containerWrapper, null) : 0;
		int minHeight = MessageDialog.MIN_HEIGHT.getPixels(0, containerWrapper, null);

		// A panel more than five times taller than wide doubles the minimum width: a 100 by 600
		// size qualifies, since 600 exceeds 500.
		if (size.height > size.width * 5)
			minWidth *= 2;

		return new Dimension(Math.max(size.width, minWidth), Math.max(size.height, minHeight));
	}
}
