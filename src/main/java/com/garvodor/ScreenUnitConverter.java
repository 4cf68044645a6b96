/*
 * Turns pixel counts into JGoodies Forms units, dividing by the screen resolution of the
 * component's toolkit or, for dialog units, by pixel sizes measured once at construction.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Toolkit;

/**
 * Converts pixel values to other units.
 */
class ScreenUnitConverter {
	/**
	 * Points per inch. Used to convert pixels to points.
	 */
	private static final int POINTS_PER_INCH = 72;

	private final Component component;
	private final int dialogUnitXPixels;
	private final int dialogUnitYPixels;

	ScreenUnitConverter(Component component) {
		this.component = component;

		// Pixel counts of 1000 dialog units, fixed at construction, so later changes to the
		// component are not seen.
		dialogUnitXPixels = Sizes.dialogUnitXAsPixel(1000, component);
		dialogUnitYPixels = Sizes.dialogUnitYAsPixel(1000, component);
	}

	double toPixels(int value, ConstantSize.Unit unit) {
		// Millimeters round to whole numbers, centimeters to tenths, inches to twentieths; e.g.
		// 100 pixels at 96 dpi is 1.0417 inches, 20.83 twentieths, rounded to 21, giving 1.05.
		if(unit == ConstantSize.PIXEL)
			return value;
		else if(unit == ConstantSize.DLUX)
			return toDluX(value);
		else if(unit == ConstantSize.DLUY)
			return toDluY(value);
		else if(unit == ConstantSize.POINT)
			return toPoints(value);
		else if(unit == ConstantSize.MILLIMETER)
			return Math.round(toMillimeters(value));
		else if(unit == ConstantSize.CENTIMETER)
			return Math.round(toCentimeters(value)*10)/10.0;
		else if(unit == ConstantSize.INCH)
			return Math.round(toInches(value)*20)/20.0; // round to 0.05;
		else
			throw new IllegalArgumentException();
	}

	double toInches(int pixels) {
		return pixels / (double) getScreenResolution();
	}

	double toMillimeters(int pixels) {
		return pixels * 254.0 / (getScreenResolution() * 10);
	}

	double toCentimeters(int pixels) {
		return pixels * 254.0 / (getScreenResolution() * 100);
	}

	int toPoints(int pixels) {
		// Integer math truncates: at 96 dpi, 100 pixels give 75 points and 10 pixels give 7.
		return pixels * POINTS_PER_INCH / getScreenResolution();
	}

	int toDluX(int pixels) {
		// The factors of 4 cancel; e.g. if 1000 units measure 1500 pixels, 30 pixels give 20.
		return (int) Math.round((double)(pixels*1000*4) / (double)(dialogUnitXPixels*4));
	}

	int toDluY(int pixels) {
		return (int) Math.round((double)(pixels*1000*8) / (double)(dialogUnitYPixels*8));
	}

	private int getScreenResolution() {
		Toolkit toolkit = component.getToolkit();
		if( toolkit == null )
			toolkit = Toolkit.getDefaultToolkit();
		return toolkit.getScreenResolution();
	}
}
