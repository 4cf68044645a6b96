/*
 * Snaps scaled pixel positions to a grid defined in unscaled units: values are unscaled by the DPI
 * factor, rounded to the nearest grid line and scaled back.
 */
package com.garvodor;

import java.awt.Point;

public class SnapUtil {
  public static int snapToGrid(int value, int offset, int spacing, float dpiFactor) {
    if(spacing <= 1) {
      return value;
    }

    int unscaledValue = ScaleUtil.unscale(value, dpiFactor);
    int unscaledOffset = ScaleUtil.unscale(offset, dpiFactor);
    int snapped = roundToGrid(unscaledValue, unscaledOffset, spacing);

    return ScaleUtil.scale(snapped, dpiFactor);
  }

  public static int roundToGrid(int value, int offset, int spacing) {
    if(spacing <= 1) {
      return value;
    }

    // With offset 0 and spacing 10, 23 gives remainder 3 and rounds down to 20, while 27 gives 7
    // and rounds up to 30; a spacing of 1 or less returns the value unchanged.
    int remainder = (value - offset) % spacing;
    if(remainder >= spacing / 2) {
      return value + spacing - remainder;
    } else {
      return value - remainder;
    }
  }

  public static Point snapPoint(Point location, Point origin, Point spacing, float dpiFactor) {
    if(spacing == null) {
      return location;
    }
    // A null origin places the grid at 0 on both axes.
    int offsetX = (origin != null) ? origin.x : 0;
    int offsetY = (origin != null) ? origin.y : 0;
    return new Point(
        snapToGrid(location.x, offsetX, spacing.x, dpiFactor),
        snapToGrid(location.y, offsetY, spacing.y, dpiFactor)
    );
  }
}
