/*
 * Paints another component in place of itself and passes on its preferred, minimum and maximum
 * sizes. While painting, it temporarily resizes the wrapped component to this component's size,
 * lays it out and paints it, then restores the original size. The owner's relayoutEnabled flag is
 * switched off for that whole span.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class ComponentWrapper2 extends JComponent
{
	final Component wrappedComponent;
	final DesignerViewController owner;

	ComponentWrapper2( DesignerViewController owner, Component wrappedComponent ) {
		this.owner = owner;
		this.wrappedComponent = wrappedComponent;
	}

	@Override
	public Dimension getPreferredSize() {
		return wrappedComponent.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return wrappedComponent.getMinimumSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return wrappedComponent.getMaximumSize();
	}

	@Override
	public void paint( Graphics g ) {
		Dimension origWrappedSize = wrappedComponent.getSize();
		Dimension newSize = getSize();
		// The component is resized only when the sizes differ, and the finally block restores the
		// size only in that same case.
		boolean sameSize = newSize.equals( origWrappedSize );
		boolean origEnabled = owner.relayoutEnabled;
		try {
			// suspend relayout while the wrapped component is resized and painted
			owner.relayoutEnabled = false;

			// Invalidating first makes validate lay the component out even when its size is
			// unchanged.
			wrappedComponent.invalidate();
			if( !sameSize )
				wrappedComponent.setSize( newSize );
			wrappedComponent.validate();

			Component wc = wrappedComponent;
			if( wc instanceof JComponent ) {
				JComponent jwc = (JComponent) wc;
				boolean isDoubleBuffered = jwc.isDoubleBuffered();
				// With double buffering off, paintAll draws straight into g. The flag is restored
				// in finally even if painting throws.
				jwc.setDoubleBuffered( false );
				try {
					jwc.paintAll( g );
				} finally {
					jwc.setDoubleBuffered( isDoubleBuffered );
				}
			} else
				wc.paintAll( g );

		} finally {
			if( !sameSize ) {
				wrappedComponent.setSize( origWrappedSize );
				wrappedComponent.validate();
			}
			// The previous value is restored instead of true, so a nested paint keeps the outer
			// caller's setting.
			owner.relayoutEnabled = origEnabled;
		}
	}
}
