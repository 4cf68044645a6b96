/*
 * Each size query, layout pass and paint follows the same pattern. The accessor's getValue is
 * called first, and its result is handed back to setValue in a finally block, so the wrapped call
 * runs in the accessor's state and the earlier state is restored even if the call throws. Painting
 * may go through a cached image, which setBuffered and addDirtyRegion drop.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Panel of the design view's root that holds one visual form component at its own size. The
 * component is laid out and painted with the state its {@link ValueAccessor} gives (the form's
 * look and feel). A buffered panel paints from an image, which is made again whenever a part of
 * the panel's content is marked dirty. Other children, e.g. overlays, keep their bounds.
 */
public class ContainerPanel
	extends JComponent
{
	private final Component component;
	private final ValueAccessor accessor;
	private boolean buffered;
	private BufferedImage buffer;

	public ContainerPanel( Component component, ValueAccessor accessor ) {
		this.component = component;
		this.accessor = accessor;
		add( component );
	}

	Component getWrappedComponent() {
		return component;
	}

	public void setBuffered( boolean buffered ) {
		this.buffered = buffered;
		// Dropping the image makes the next paint render afresh in the new mode.
		buffer = null;
		repaint();
	}

	public void setBufferDesign( boolean buffered ) {
		setBuffered( buffered );
	}

	/**
	 * Drops the image of the buffered panel that contains the given component, because a part of
	 * it is going to be repainted. Repaints of the panel itself keep the image.
	 */
	public static void addDirtyRegion( JComponent c, int x, int y, int w, int h ) {
		// Any dirty part, whatever its rectangle, drops the whole image; a component outside every
		// ContainerPanel changes nothing.
		ContainerPanel panel = (ContainerPanel) SwingUtilities.getAncestorOfClass( ContainerPanel.class, c );
		if( panel != null )
			panel.buffer = null;
	}

	@Override
	public void doLayout() {
		// The component is sized to the whole panel only while it is still this panel's child.
		// Other children are never touched, so they keep their bounds.
		if( component.getParent() == this )
			component.setBounds( 0, 0, getWidth(), getHeight() );
	}

	@Override
	public Dimension getPreferredSize() {
		Object state = accessor.getValue( this );
		try {
			return component.getPreferredSize();
		} finally {
			accessor.setValue( this, state );
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object state = accessor.getValue( this );
		try {
			return component.getMinimumSize();
		} finally {
			accessor.setValue( this, state );
		}
	}

	@Override
	protected void validateTree() {
		Object state = accessor.getValue( this );
		try {
			super.validateTree();
		} finally {
			accessor.setValue( this, state );
		}
	}

	@Override
	public void paint( Graphics g ) {
		Object state = accessor.getValue( this );
		try {
			int width = getWidth();
			int height = getHeight();
			// A zero or negative size paints directly, since a BufferedImage cannot be created
			// with such dimensions.
			if( !buffered || width <= 0 || height <= 0 ) {
				super.paint( g );
				return;
			}

			// a child that marks itself dirty while it paints (a text field does, the first time)
			// drops the buffer again: the image just painted is drawn all the same
			BufferedImage image = buffer;
			// The image is rendered again when it was dropped or when the panel changed size;
			// otherwise the cached image is drawn.
			if( image == null || image.getWidth() != width || image.getHeight() != height ) {
				buffer = image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
				Graphics bg = image.getGraphics();
				try {
					super.paint( bg );
				} finally {
					bg.dispose();
				}
			}
			g.drawImage( image, 0, 0, null );
		} finally {
			accessor.setValue( this, state );
		}
	}
}
