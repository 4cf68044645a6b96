package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.IdentityHashMap;

import javax.swing.SwingUtilities;

class ComponentOverlayManager
{
	private final IdentityHashMap<Component, FadeOverlay> overlays;
	private int requestCounter;

	final DesignerViewController owner;

	ComponentOverlayManager( DesignerViewController owner ) {
		this.owner = owner;

		overlays = new IdentityHashMap<>();
	}

	/**
	 * At most one overlay per source; an existing one is removed first.
	 */
	void addOverlay( Component source, float alpha, boolean lazy ) {
		removeOverlay( source );

		// Zero-sized or unparented sources get no overlay and no map entry.
		if( source.getWidth() <= 0 || source.getHeight() <= 0 )
			return;

		ContainerPanel cc = (ContainerPanel) SwingUtilities.getAncestorOfClass( ContainerPanel.class, source );
		if( cc == null )
			return;

		Point p = SwingUtilities.convertPoint( source, 0, 0, cc );
		FadeOverlay overlay = new FadeOverlay( source );
		overlay.setAlpha( alpha );
		overlay.setBounds( p.x, p.y, source.getWidth(), source.getHeight() );

		// hide the source component such that only the overlay is visible
		if( alpha == 0 && source.isVisible() ) {
			// The animating flag tells removeOverlay to make the source visible again.
			overlay.animating = true;
			source.setVisible( false );
		}

		// Index 0 puts the overlay above its siblings. The map entry is recorded at once, even
		// when the add is deferred.
		if( lazy )
			EventQueue.invokeLater( () -> {
				if( overlays.get( source ) == overlay )
					cc.add( overlay, 0 );
			} );
		else
			cc.add( overlay, 0 );
		overlays.put( source, overlay );
	}

	void removeOverlay( Component source ) {
		FadeOverlay overlay = overlays.remove( source );
		if( overlay == null )
			return;

		if( overlay.animating )
			overlay.source.setVisible( true );

		Container p = overlay.getParent();
		if( p != null ) {
			// Repaint the old bounds before removal so no stale pixels remain; the overlay's own
			// repaint drops the image of a buffered panel, which still holds the overlay
			overlay.repaint();
			p.repaint( overlay.getX(), overlay.getY(), overlay.getWidth(), overlay.getHeight() );
			p.remove( overlay );
		}
	}

	void setOverlayAlpha( Component source, float alpha ) {
		FadeOverlay overlay = overlays.get( source );
		if( overlay != null )
			overlay.setAlpha( alpha );
	}

	void captureComponent( Component component ) {
		if( !owner.isSynthDesign() )
			return;

		// show an overlay of the component and schedule its update
		addOverlay( component, 1, false );
		// Each request gets a new id from requestCounter.
		EventDispatcher.getInstance().schedule( AnimationLayoutBase.DEFAULT_TYPE, owner.layeredPane, requestCounter++, false,
			new OverlayFadeListener( this, component ) );
	}
}
