/*
 * Border whose four insets are MigLayout UnitValues, turned into pixels against the painted
 * container each time insets are asked for, with presets taken from MigLayout's platform dialog
 * and panel insets and a fixed 3-unit default.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.SwingContainerWrapper;

public class InsetsBorder
	extends AbstractBorder
{
	public final static InsetsBorder DIALOG_INSETS = new InsetsBorder(
		PlatformDefaults.getDialogInsets(0),
		PlatformDefaults.getDialogInsets(1),
		PlatformDefaults.getDialogInsets(2),
		PlatformDefaults.getDialogInsets(3));

	public final static InsetsBorder PANEL_INSETS = new InsetsBorder(
		PlatformDefaults.getPanelInsets(0),
		PlatformDefaults.getPanelInsets(1),
		PlatformDefaults.getPanelInsets(2),
		PlatformDefaults.getPanelInsets(3));

	public final static InsetsBorder DEFAULT_INSETS = new InsetsBorder(3, 3, 3, 3);

	private final UnitValue top;
	private final UnitValue left;
	private final UnitValue bottom;
	private final UnitValue right;

	/**
	 * Plain integers become logical-pixel units, LPY for top and bottom and LPX for left and
	 * right, so each is resolved along its matching axis.
	 */
	public InsetsBorder(int top, int left, int bottom, int right) {
		this.top = new UnitValue(top, UnitValue.LPY, null);
		this.left = new UnitValue(left, UnitValue.LPX, null);
		this.bottom = new UnitValue(bottom, UnitValue.LPY, null);
		this.right = new UnitValue(right, UnitValue.LPX, null);
	}

	public InsetsBorder(UnitValue top, UnitValue left, UnitValue bottom, UnitValue right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = new Insets( 0, 0, 0, 0 );
		return getBorderInsets( c, insets );
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// The component must be a Container, since it is cast for the wrapper; a fresh wrapper is
		// built per call and no pixel values are cached.
		SwingContainerWrapper wrapper = new SwingContainerWrapper((Container) c);

		insets.top = top.getPixels( 0, wrapper, null );
		insets.left = left.getPixels( 0, wrapper, null );
		insets.bottom = bottom.getPixels( 0, wrapper, null );
		insets.right = right.getPixels( 0, wrapper, null );
		return insets;
	}
}
