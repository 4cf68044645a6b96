/*
 * Draws the given image with its top-left corner at the origin of the graphics context, passing no
 * image observer.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;

// a component that paints one image

public class CanvasPainter extends Figure {
  private final Image image;

  public CanvasPainter(Image image) {
    this.image = image;
  }

  @Override
  public void paint(Graphics g) {
    g.drawImage(image, 0, 0, null);
  }
}
