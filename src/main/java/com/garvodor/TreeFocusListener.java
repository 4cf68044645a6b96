/*
 * Repaints the tree whenever it gains or loses focus, and skips the repaint when nothing is
 * selected.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TreeFocusListener implements FocusListener {
   final ScaledTree tree;

   TreeFocusListener(ScaledTree tree) {
      this.tree = tree;
   }

   public void focusGained(FocusEvent e) {
      this.repaintIfSelection();
   }

   public void focusLost(FocusEvent e) {
      this.repaintIfSelection();
   }

   private void repaintIfSelection() {
      if(!tree.isSelectionEmpty()) {
         tree.repaint();
      }
   }
}
