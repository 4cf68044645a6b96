/*
 * Shows a JTree whose ValueTreeNode rows each hold a grid of items in cells of cellSize, and
 * tracks a selection made of one row plus an item index inside it. Row selection uses the
 * single-selection model. Its listener resets the index to -1, select and selectIndex then set it,
 * and each change goes to the ItemSelectionListeners. columnsFor and availableWidth work out how
 * many cells fit per grid row from the tree width and the node's depth. When the width changes,
 * reshape forces rows to be re-measured so the grid reflows.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ItemTree extends ScaledTree {
   /**
    * Size of one item cell in pixels; its height is also the vertical scroll step.
    */
   Dimension cellSize = new Dimension(32, 32);
   TreeCellRenderer itemRenderer;
   private final TreeCellRenderer defaultRenderer;
   /**
    * Queue of pending scroll requests, passed to StringUtils.runCoalesced.
    */
   private final MessageList<Runnable> pendingRunnables = new MessageList();
   ValueTreeNode<?> selectedItem;
   /**
    * Index of the selected item inside selectedItem, or -1 when only the row is selected.
    */
   int selectedIndex = -1;

   public ItemTree() {
      // The UI's own renderer is kept so that reshape can swap to it and back.
      this.defaultRenderer = this.getCellRenderer();
      // A row height of 0 makes each row take the height its renderer reports, which varies with
      // the number of grid rows.
      this.setRowHeight(0);
      this.setRootVisible(false);
      this.setShowsRootHandles(true);
      this.setCellRenderer(new ItemCellRenderer(this));
      this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      this.getSelectionModel().addTreeSelectionListener((e) -> {
         TreePath newPath = this.getSelectionPath();
         // A row that is not a ValueTreeNode selects no item. The index is reset because it
         // belonged to the previous row.
         this.selectedItem = newPath != null && newPath.getLastPathComponent() instanceof ValueTreeNode ? (ValueTreeNode)newPath.getLastPathComponent() : null;
         this.selectedIndex = -1;
         this.fireIndexChanged(this.selectedItem, this.selectedIndex);
      });
      this.addMouseListener(new SelectionMouseListener(this));
      this.registerAction("selectPrevious");
      this.registerAction("selectNext");
      this.registerAction("selectChild");
      this.registerAction("selectParent");
      this.registerAction("selectLast");
      this.registerAction("scrollUpChangeSelection");
      this.registerAction("scrollUpChangeLead");
      this.registerAction("scrollUpExtendSelection");
      this.registerAction("scrollDownChangeSelection");
      this.registerAction("scrollDownChangeLead");
      this.registerAction("scrollDownExtendSelection");
      if(JavaVersion.IS_MAC_OS_X) {
         this.registerAction("aquaExpandNode");
         this.registerAction("aquaCollapseNode");
         this.registerAction("aquaFullyExpandNode");
         this.registerAction("aquaFullyCollapseNode");
      }

      this.getInputMap().clear();
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   /**
    * Wraps the action the UI registered under this key in a TreeKeyAction and hands the original
    * action to it.
    */
   private void registerAction(String key) {
      ActionMap am = this.getActionMap();
      Action action = am.get(key);
      am.put(key, new TreeKeyAction(this, key, action));
   }

   public void setRoot(TreeNode root) {
      this.setModel(new DefaultTreeModel(root));
   }

   public Dimension getCellSize() {
      return this.cellSize;
   }

   public void setCellSize(Dimension size) {
      this.cellSize = size;
   }

   public TreeCellRenderer getItemRenderer() {
      return this.itemRenderer;
   }

   public void setItemRenderer(TreeCellRenderer itemRenderer) {
      this.itemRenderer = itemRenderer;
   }

   public <T> ValueTreeNode<T> getSelectedItem() {
      return (ValueTreeNode)this.selectedItem;
   }

   public int indexOf(ValueTreeNode<?> item) {
      // A row selected without an index reports 0, so callers see its first item; any other node
      // gets -1.
      return item == this.selectedItem ? Math.max(this.selectedIndex, 0) : -1;
   }

   public void select(ValueTreeNode<?> item, int index) {
      // setSelectionPath fires the selection listener, which resets the index before selectIndex
      // sets it. If the index is out of range, the row stays selected with index -1.
      this.setSelectionPath(new TreePath(item.getPath()));
      this.selectIndex(index, true);
   }

   boolean selectIndex(int index, boolean scroll) {
      // Needs a selected item. An out-of-range index, negatives included, changes nothing and
      // returns false. The lead row is repainted because its cells show the selected index.
      if(index >= 0 && index < this.selectedItem.getCount()) {
         this.selectedIndex = index;
         this.fireIndexChanged(this.selectedItem, this.selectedIndex);
         if(scroll) {
            this.scrollToItem(this.selectedItem, this.selectedIndex);
         }

         Rectangle leadRect = this.getPathBounds(this.getLeadSelectionPath());
         if(leadRect != null) {
            this.repaint(leadRect);
         } else {
            this.repaint();
         }

         return true;
      } else {
         return false;
      }
   }

   public void addIndexListener(ItemSelectionListener listener) {
      this.listenerList.add(ItemSelectionListener.class, listener);
   }

   public void removeIndexListener(ItemSelectionListener listener) {
      this.listenerList.remove(ItemSelectionListener.class, listener);
   }

   private void fireIndexChanged(ValueTreeNode<?> item, int index) {
      Object[] listeners = this.listenerList.getListenerList();

      // EventListenerList stores class and listener pairs. Walking backward notifies the most
      // recently added listener first.
      for(int i = listeners.length - 2; i >= 0; i -= 2) {
         if(listeners[i] == ItemSelectionListener.class) {
            ((ItemSelectionListener)listeners[i + 1]).valueChanged(item, index);
         }
      }

   }

   private void scrollToItem(ValueTreeNode<?> item, int index) {
      Rectangle bounds = this.itemBounds(item, index);
      if(bounds != null) {
         this.scrollRectToVisible(bounds);
      }

   }

   private Rectangle itemBounds(ValueTreeNode<?> item, int index) {
      Rectangle r = this.getPathBounds(new TreePath(item.getPath()));
      if(r == null) {
         return null;
      } else {
         int count = this.columnsFor(this.selectedItem);
         // The cell position comes from the selected index. With 4 columns, index 6 falls in
         // column 6 % 4 = 2 and grid row 6 / 4 = 1, so for 32-pixel cells x = r.x + 64 and y = r.y
         // + 32.
         return new Rectangle(r.x + this.cellSize.width * (this.selectedIndex % count), r.y + this.cellSize.height * (this.selectedIndex / count), this.cellSize.width, this.cellSize.height);
      }
   }

   int columnsFor(ValueTreeNode<?> item) {
      // Before the tree has a width, every item goes on one row. Otherwise the result is the
      // number of cells that fit, capped at the item count and kept at least 1. For example, a
      // width of 200 minus two levels of 20-pixel indent leaves 160 pixels, so 5 cells fit, and 8
      // items give 5 columns.
      if(this.getWidth() <= 0) {
         return item.getCount();
      } else {
         int count = Math.min(this.availableWidth(item) / this.cellSize.width, item.getCount());
         return Math.max(count, 1);
      }
   }

   final int pageCount(ValueTreeNode<?> item, int columns) {
      // Rounds up: 8 items in 5 columns make 2 grid rows.
      int count = item.getCount() / columns;
      if(item.getCount() % columns > 0) {
         ++count;
      }

      return count;
   }

   private int availableWidth(ValueTreeNode<?> item) {
      Insets margin = this.getInsets();
      // Each tree level shifts the row right by one indent step.
      return this.getWidth() - this.horizontalIndent() * item.getLevel() - margin.left - margin.right;
   }

   private int horizontalIndent() {
      TreeUI ui = this.getUI();
      // Uses the look-and-feel defaults when the UI is not a BasicTreeUI.
      return ui instanceof BasicTreeUI ? ((BasicTreeUI)ui).getLeftChildIndent() + ((BasicTreeUI)ui).getRightChildIndent() : UIManager.getInt("Tree.leftChildIndent") + UIManager.getInt("Tree.rightChildIndent");
   }

   public void reshape(int x, int y, int w, int h) {
      // The width is compared before super.reshape changes it.
      boolean updateIcons = w != this.getWidth();
      super.reshape(x, y, w, h);
      if(updateIcons) {
         TreeCellRenderer cr = this.getCellRenderer();
         // Setting a different renderer makes BasicTreeUI discard its cached row sizes. Setting
         // the same renderer again would fire no change, so the default is set first and then the
         // current renderer is restored.
         this.setCellRenderer(this.defaultRenderer);
         this.setCellRenderer(cr);
         if(this.selectedItem != null && this.selectedIndex >= 0) {
            this.scrollToItem(this.selectedItem, this.selectedIndex);
         }
      }

   }

   public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      // Caps only the preferred width, at 200 passed through ScaleUtil.scale; the height stays as
      // the UI computes it.
      d.width = Math.min(d.width, ScaleUtil.scale(200));
      return d;
   }

   public void scrollRectToVisible(final Rectangle rect) {
      // Requests go through StringUtils.runCoalesced with pendingRunnables instead of scrolling at
      // once.
      StringUtils.runCoalesced(this.pendingRunnables, new Runnable() {
         public void run() {
            ItemTree.super.scrollRectToVisible(rect);
         }
      });
   }

   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
      // Orientation 1 is SwingConstants.VERTICAL, so one unit scrolls by one cell height.
      return orientation == 1 ? this.cellSize.height : super.getScrollableUnitIncrement(visibleRect, orientation, direction);
   }

   public void setUI(TreeUI ui) {
      // The class hierarchy is walked so that subclasses of the matched UI class are handled too.
      // The first match ends the walk, and a reflection failure leaves the UI unchanged.
      Class<?> c = ui.getClass();

      // turn off the full-width selection painting of IntelliJ's tree UI
      while(c != null) {
         if("com.intellij.util.ui.tree.WideSelectionTreeUI".equals(c.getName())) {
            try {
               Field f = c.getDeclaredField("myWideSelection");
               f.setAccessible(true);
               f.set(ui, false);
            } catch (Exception ignored) {
            }
            break;
         }

         c = c.getSuperclass();
      }

      super.setUI(ui);
   }
}
