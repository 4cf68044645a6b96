/*
 * JScrollPane whose createViewport supplies a ScrollPaneStyler, so the design canvas accessors can
 * reach the canvas through getViewport.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * A JScrollPane that uses a ScrollPaneStyler as viewport, which holds the design canvas.
 */

public class DesignScrollPane extends JScrollPane {
	public DesignScrollPane() {
	}

	public DesignScrollPane(Component component) {
		super(component);
	}

	public DesignScrollPane(int i, int j) {
		super(i, j);
	}

	public DesignScrollPane(Component component, int i, int j) {
		super(component, i, j);
	}

	@Override
	protected JViewport createViewport() {
		return new ScrollPaneStyler();
	}

	public StyledTextBuilder getDesignCanvas() {
		// The cast holds only while the viewport is the ScrollPaneStyler from createViewport;
		// installing another viewport type makes this throw ClassCastException.
		return ((ScrollPaneStyler) getViewport()).getCanvas();
	}

	public void setDesignCanvas(StyledTextBuilder value) {
		((ScrollPaneStyler) getViewport()).setCanvas(value);
	}
}
