/*
 * Adapts a FormComponent to MigLayout's ComponentWrapper interface, reporting fixed metrics
 * instead of measuring anything. It always reports position 0,0, a minimum and preferred size of 1
 * and a maximum of 0x7fff, and it ignores setBounds. Equality and hashing go through the wrapped
 * component, so any ComponentWrapper whose getComponent equals it compares equal. getParent wraps
 * the component's parent in a FormContainerWrapper.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.PlatformDefaults;

/**
 * MigLayout component wrapper for a form component.
 */
class FormComponentWrapper
	implements ComponentWrapper
{
	private final FormComponent component;

	FormComponentWrapper( FormComponent component ) {
		this.component = component;
	}

	@Override
	public Object getComponent() {
		return component;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 1;
	}

	@Override
	public int getHeight() {
		return 1;
	}

	public int getScreenLocationX() {
		return 0;
	}

	public int getScreenLocationY() {
		return 0;
	}

	public int getMinimumWidth( int hHint ) {
		return 1;
	}

	public int getMinimumHeight( int wHint ) {
		return 1;
	}

	public int getPreferredWidth( int hHint ) {
		return 1;
	}

	public int getPreferredHeight( int wHint ) {
		return 1;
	}

	/**
	 * 0x7fff is 32767, which serves here as an effectively unbounded maximum in both directions.
	 */
	public int getMaximumWidth( int hHint ) {
		return 0x7fff;
	}

	public int getMaximumHeight( int wHint ) {
		return 0x7fff;
	}

	public void setBounds( int x, int y, int width, int height ) {
	}

	public boolean isVisible() {
		return true;
	}

	public int getBaseline( int width, int height ) {
		return -1;
	}

	public boolean hasBaseline() {
		return false;
	}

	public ContainerWrapper getParent() {
		// A new FormContainerWrapper is created on every call, so callers get equal wrappers only
		// through that class's own equality.
		return new FormContainerWrapper( component.getParent() );
	}

	public float getPixelUnitFactor( boolean isHor ) {
		// Both axes use the UI scale factor from ScaleUtil rather than anything derived from the
		// component.
		return ScaleUtil.getScaleFactor();
	}

	public int getHorizontalScreenDPI() {
		return PlatformDefaults.getDefaultDPI();
	}

	public int getVerticalScreenDPI() {
		return PlatformDefaults.getDefaultDPI();
	}

	public int getScreenWidth() {
		return 1024;
	}

	public int getScreenHeight() {
		return 768;
	}

	public String getLinkId() {
		return null;
	}

	public int getLayoutHashCode() {
		return -1;
	}

	public int[] getVisualPadding() {
		return null;
	}

	public void paintDebugOutline( boolean showVisualPadding ) {
	}

	public int getComponentType( boolean disregardScrollPane ) {
		return 0;
	}

	public int getContentBias() {
		return -1;
	}

	@Override
	public int hashCode() {
		return component.hashCode();
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof ComponentWrapper) )
			return false;

		// Comparing the wrapped objects rather than the wrapper classes keeps equals consistent
		// with hashCode, which also uses only the component.
		return component.equals( ((ComponentWrapper) obj).getComponent() );
	}
}
