/*
 * Uses the SwingX DropShadowBorder only through reflection, so that class may be absent at run
 * time. Callers load the class through a given class loader, create an instance with default or
 * explicit settings, and wrap it. The wrapper forwards painting and insets to the wrapped border
 * and reads its settings through named getters, falling back to the DEFAULT_ constants when a
 * getter cannot be called.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.border.Border;

/**
 * Wraps a SwingX DropShadowBorder that is accessed by reflection.
 */
public class DropShadowBorderWrapper
	implements Border
{
	public static final String DROP_SHADOW_CLASS_NAME = "org.jdesktop.swingx.border.DropShadowBorder";

	public static final Color DEFAULT_SHADOW_COLOR = Color.BLACK;
	public static final int DEFAULT_SHADOW_SIZE = 5;
	public static final float DEFAULT_SHADOW_OPACITY = 0.5f;
	public static final int DEFAULT_CORNER_SIZE = 12;

	public static final boolean DEFAULT_SHOW_TOP = false;
	public static final boolean DEFAULT_SHOW_LEFT = false;
	public static final boolean DEFAULT_SHOW_BOTTOM = true;
	public static final boolean DEFAULT_SHOW_RIGHT = true;

	private final Border border;

	/**
	 * Any failure while loading, including linkage errors, yields null rather than an exception.
	 */
	@SuppressWarnings( "unchecked" )
	public static Class<? extends Border> loadBorderClass( ClassLoader classLoader ) {
		try {
			return (Class<? extends Border>)
				classLoader.loadClass( DROP_SHADOW_CLASS_NAME );
		} catch( Throwable ex ) {
			return null;
		}
	}

	/**
	 * Uses the no-argument constructor; a null class or any failure gives null.
	 */
	public static Border instantiateBorder( Class<?> borderClass ) {
		if( borderClass == null )
			return null;

		try {
			return (Border) borderClass.newInstance();
		} catch( Throwable ex ) {
			return null;
		}
	}

	public static Border createBorder( Class<?> borderClass, Color shadowColor, int shadowSize,
		float shadowOpacity, int cornerSize, boolean showTop, boolean showLeft, boolean showBottom,
		boolean showRight )
	{
		if( borderClass == null )
			return null;

		try {
			// Looks up the constructor taking color, shadow size, opacity, corner size and then
			// the top, left, bottom and right flags in that order; a missing constructor or any
			// failure gives null.
			Constructor<?> ctor = borderClass.getConstructor(
				Color.class, int.class, float.class, int.class,
				boolean.class, boolean.class, boolean.class, boolean.class );
			return (Border) ctor.newInstance( shadowColor, shadowSize,
				shadowOpacity, cornerSize, showTop, showLeft, showBottom, showRight );
		} catch( Throwable ex ) {
			return null;
		}
	}

	public DropShadowBorderWrapper( Border border ) {
		this.border = border;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		border.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return border.getBorderInsets( c );
	}

	@Override
	public boolean isBorderOpaque() {
		return border.isBorderOpaque();
	}

	public Color getShadowColor() {
		return (Color) invokeGetter( "getShadowColor", DEFAULT_SHADOW_COLOR );
	}

	public int getShadowSize() {
		return (Integer) invokeGetter( "getShadowSize", DEFAULT_SHADOW_SIZE );
	}

	public float getShadowOpacity() {
		return (Float) invokeGetter( "getShadowOpacity", DEFAULT_SHADOW_OPACITY );
	}

	public int getCornerSize() {
		return (Integer) invokeGetter( "getCornerSize", DEFAULT_CORNER_SIZE );
	}

	public boolean isShowTopShadow() {
		return invokeBooleanGetter( "isShowTopShadow", DEFAULT_SHOW_TOP );
	}

	public boolean isShowLeftShadow() {
		return invokeBooleanGetter( "isShowLeftShadow", DEFAULT_SHOW_LEFT );
	}

	public boolean isShowBottomShadow() {
		return invokeBooleanGetter( "isShowBottomShadow", DEFAULT_SHOW_BOTTOM );
	}

	public boolean isShowRightShadow() {
		return invokeBooleanGetter( "isShowRightShadow", DEFAULT_SHOW_RIGHT );
	}

	/**
	 * Calls a public no-argument method on the border's runtime class by name. Any failure, such
	 * as a missing method, returns fallbackValue, so getShadowSize on a border lacking that getter
	 * yields 5.
	 */
	private Object invokeGetter( String methodName, Object fallbackValue ) {
		try {
			Method method = border.getClass().getMethod( methodName );
			return method.invoke( border );
		} catch( Throwable ex ) {
			return fallbackValue;
		}
	}

	/**
	 * The boolean fallback is boxed for the generic getter and unboxed on return.
	 */
	private boolean invokeBooleanGetter( String methodName, boolean fallbackValue ) {
		return (Boolean) invokeGetter( methodName, fallbackValue );
	}
}
