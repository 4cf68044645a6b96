/*
 * Color whose overridden accessors each call the subclass's ensureResolved first and then forward
 * to the delegate color, so the reported values follow whatever the subclass resolves. A static
 * listener refreshes the shared alternate-colors flag and generation counter at class load and on
 * each look and feel change.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

import javax.swing.UIManager;

/**
 * Color that forwards all methods to a delegate color,
 * which subclasses resolve on demand.
 */
public abstract class ThemeColorBase
	extends Color
{
	/** the delegate color at the moment */
	protected Color delegate;

	static {
		// Runs once at class initialization, so the shared state matches the current theme before
		// any instance is used; the UIManager listener repeats this only for the lookAndFeel
		// property.
		refreshState();
		UIManager.addPropertyChangeListener( e -> {
			if( "lookAndFeel".equals( e.getPropertyName() ) )
				refreshState();
		} );
	}

	/**
	 * Copies the current alternate-colors setting into SwitchableColor and increments
	 * ThemeColor.globalGeneration.
	 */
	static void refreshState() {
		SwitchableColor.useAlternate = ColorUtils.isDarkTheme();
		ThemeColor.globalGeneration ++;
	}

	protected ThemeColorBase() {
		// The 0 given to Color is not what the accessors report, since each overridden one
		// forwards to delegate.
		super( 0 );
	}

	/** ensure that color in delegate is resolved */
	protected abstract void ensureResolved();

	@Override
	public int getRed() {
		// ensureResolved must leave delegate non-null, because each method here dereferences it
		// right after the call.
		ensureResolved();
		return delegate.getRed();
	}

	@Override
	public int getGreen() {
		ensureResolved();
		return delegate.getGreen();
	}

	@Override
	public int getBlue() {
		ensureResolved();
		return delegate.getBlue();
	}

	@Override
	public int getAlpha() {
		ensureResolved();
		return delegate.getAlpha();
	}

	@Override
	public int getRGB() {
		ensureResolved();
		return delegate.getRGB();
	}

	@Override
	public Color brighter() {
		ensureResolved();
		return delegate.brighter();
	}

	@Override
	public Color darker() {
		ensureResolved();
		return delegate.darker();
	}

	@Override
	public int hashCode() {
		ensureResolved();
		return delegate.hashCode();
	}

	@Override
	public boolean equals( Object obj ) {
		ensureResolved();
		// Equality and hash code come from the delegate, so they change when it is re-resolved.
		return delegate.equals( obj );
	}

	@Override
	public String toString() {
		ensureResolved();
		return delegate.toString();
	}

	@Override
	public float[] getRGBComponents( float[] compArray ) {
		ensureResolved();
		return delegate.getRGBComponents( compArray );
	}

	@Override
	public float[] getRGBColorComponents( float[] compArray ) {
		ensureResolved();
		return delegate.getRGBColorComponents( compArray );
	}

	@Override
	public float[] getComponents( float[] compArray ) {
		ensureResolved();
		return delegate.getComponents( compArray );
	}

	@Override
	public float[] getColorComponents( float[] compArray ) {
		ensureResolved();
		return delegate.getColorComponents( compArray );
	}

	@Override
	public float[] getComponents( ColorSpace cspace, float[] compArray ) {
		ensureResolved();
		return delegate.getComponents( cspace, compArray );
	}

	@Override
	public float[] getColorComponents( ColorSpace cspace, float[] compArray ) {
		ensureResolved();
		return delegate.getColorComponents( cspace, compArray );
	}

	@Override
	public ColorSpace getColorSpace() {
		ensureResolved();
		return delegate.getColorSpace();
	}

	@Override
	public synchronized PaintContext createContext( ColorModel cm, Rectangle r, Rectangle2D r2d, AffineTransform xform,
	                                                RenderingHints hints )
	{
		// Synchronized like the Color method it overrides; resolution happens inside the lock.
		ensureResolved();
		return delegate.createContext( cm, r, r2d, xform, hints );
	}

	@Override
	public int getTransparency() {
		ensureResolved();
		return delegate.getTransparency();
	}

}
