/*
 * A panel that takes its tooltip from the deepest component under the mouse or the nearest
 * ancestor with a non-null tooltip. It ignores repaint requests and drops object and boolean
 * property-change notifications.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TooltipPanel
	extends JPanel
{
	public TooltipPanel() {
		super();
	}

	public TooltipPanel(LayoutManager layout) {
		super(layout);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		Component c = SwingUtilities.getDeepestComponentAt(this, e.getX(), e.getY());
		// Walks up from the deepest component, checking only JComponents, and falls back to the
		// panel's normal tooltip when none of them has one.
		while( c != null ) {
			if( c instanceof JComponent ) {
				String tip = ((JComponent)c).getToolTipText();
				if( tip != null )
					return tip;
			}
			c = c.getParent();
		}
		return super.getToolTipText(e);
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		// ignore
	}

	@Override
	public void repaint(Rectangle r) {
		// ignore
	}

	@Override
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// ignore
	}

	@Override
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		// ignore
	}
}
