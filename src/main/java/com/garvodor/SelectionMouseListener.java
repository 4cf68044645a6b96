/*
 * Turns a left click inside the selected tree row into a cell index of that row's grid of items.
 * The row's bounds are split into cells of the tree's cell size, and the cell under the mouse
 * becomes the selected index.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class SelectionMouseListener extends MouseAdapter {
   final ItemTree grid;

   SelectionMouseListener(ItemTree tree) {
      this.grid = tree;
   }

   @Override
   public void mousePressed(MouseEvent me) {
      if (grid.selectedItem == null || !grid.isEnabled() || !SwingUtilities.isLeftMouseButton(me) || me.isConsumed()) {
         return;
      }

      Rectangle pathBounds = grid.getPathBounds(grid.getSelectionPath());
      if (pathBounds == null) {
         return;
      }

      int mx = me.getX();
      int my = me.getY();
      if (my < pathBounds.y || my >= pathBounds.y + pathBounds.height
            || mx < pathBounds.x || mx >= pathBounds.x + pathBounds.width) {
         return;
      }
      // With 20x20 cells, a click 45 right and 25 below the row origin in a 4-column grid gives
      // col 2, row 1 and index 6.
      int col = (mx - pathBounds.x) / grid.cellSize.width;
      int row = (my - pathBounds.y) / grid.cellSize.height;
      int maxPanelX = grid.columnsFor(grid.selectedItem);
      int idx = (row * maxPanelX) + col;

      grid.selectIndex(idx, true);
   }
}
