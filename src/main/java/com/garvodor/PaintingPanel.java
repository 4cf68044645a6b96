/*
 * A panel whose painting is handed entirely to its owner's paintFeedback.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;

class PaintingPanel
    extends JPanel {

  final DragAutoscroller owner;


  PaintingPanel(DragAutoscroller owner) {
    this.owner = owner;
  }

  @Override
  public void paint(Graphics g) {
    // super.paint is not called, so only what paintFeedback draws appears.
    owner.paintFeedback(this, g);
  }
}
