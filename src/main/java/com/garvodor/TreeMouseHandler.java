/*
 * Handles mouse and drag-and-drop input for the palette tree. Popup triggers select the clicked
 * row and show the palette actions, plus a hidden toggle when every selection is a category; a
 * left double-click runs the edit action. As drag source it wraps a selection of one node class in
 * a TreeTransferable; as drop target it checks positions in canDrop and moves or copies the data
 * in drop through PaletteTreePanel.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class TreeMouseHandler extends MouseAdapter
    implements TreeDragSourceListener, TreeDropTargetListener {

  final PaletteTreePanel owner;

  TreeMouseHandler(PaletteTreePanel palette) {
    this.owner = palette;
  }


  // --- MouseListener ----------------------------------------

  @Override
  public void mousePressed(MouseEvent e) {
    // Both press and release are checked because platforms differ in which event is the popup
    // trigger.
    showPopupIfTrigger(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showPopupIfTrigger(e);
  }

  private void showPopupIfTrigger(MouseEvent e) {
    if (!e.isPopupTrigger())
      return;

    // select tree path if not already selected
    Point p = e.getPoint();
    TreePath path = owner.tree.getPathForLocation(p.x, p.y);
    // Right-clicking inside an existing multi-selection keeps it, so the actions apply to all
    // selected nodes.
    if (path != null && !owner.tree.isPathSelected(path))
      owner.tree.setSelectionPath(path);

    // build action list
    ActionList actions = new ActionList();
    actions.addAction(owner.newCategoryAction);
    actions.addAction(owner.addBeanAction);
    actions.addAction(owner.editAction);
    actions.addAction(owner.removeAction);

    TreePath[] paths = owner.tree.getSelectionPaths();
    if (paths != null) {
      // calculate whether all selected paths are FormElement and their visibility
      boolean isFormElements = false;
      boolean isAllHidden = true;
      // isFormElements ends true only if every selected node is a FormElement; isAllHidden only if
      // all of them are hidden. Two hidden categories give a checked toggle, one visible category
      // an unchecked one, and any selected item no toggle.
      for (TreePath pp : paths) {
        Object comp = pp.getLastPathComponent();
        if (!(comp instanceof FormElement)) {
          isFormElements = false;
          break;
        }

        isFormElements = true;
        if (!((FormElement) comp).isHidden())
          isAllHidden = false;
      }

      if (isFormElements) {
        // add "hidden" option and set it according to visibility of selected paths
        ToggleHiddenAction hiddenAction = new ToggleHiddenAction(owner);
        hiddenAction.setSelected(isAllHidden);
        actions.addGroup(hiddenAction);
      }
    }

    // show popup
    DesignerRegistry.getDesigner().getResourceHost().createPopupMenu(actions).show((Component) e.getSource(), e.getX(), e.getY());
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // getRowForLocation returns -1 over empty space, so double-clicks outside any row are ignored.
    if (e.getClickCount() == 2
        && SwingUtilities.isLeftMouseButton(e)
        && owner.editAction.isEnabled()
        && owner.tree.getRowForLocation(e.getX(), e.getY()) >= 0) {
      owner.editAction.actionPerformed(null);
    }
  }


  // --- TreeDragSourceListener ----------------------------------------

  @Override
  public Transferable createTransferable(DragGestureEvent e) {
    TreePath[] paths = owner.tree.getSelectionPaths();
    if (paths == null)
      return null;

    // only selections of one single class can be dragged
    Object comp = paths[0].getLastPathComponent();
    Class<?> compClass = comp.getClass();
    for (int i = 1; i < paths.length; i++) {
      // Exact class equality is required, not instanceof, so a selection mixing a class and its
      // subclass is not draggable.
      if (compClass != paths[i].getLastPathComponent().getClass())
        return null;
    }

    // collect dragged elements/items
    if (comp instanceof FormElement) {
      FormElement[] categories = new FormElement[paths.length];
      for (int i = 0; i < paths.length; i++)
        categories[i] = (FormElement) paths[i].getLastPathComponent();
      // Categories travel under ELEMENTS_FLAVOR and items under ITEMS_FLAVOR; canDrop and drop
      // branch on these flavors.
      return new TreeTransferable(new PaletteCategory(categories), PaletteTreePanel.ELEMENTS_FLAVOR);
    } else if (comp instanceof PaletteItem) {
      PaletteItem[] items = new PaletteItem[paths.length];
      for (int i = 0; i < paths.length; i++)
        items[i] = (PaletteItem) paths[i].getLastPathComponent();
      return new TreeTransferable(new PaletteCategory(items), PaletteTreePanel.ITEMS_FLAVOR);
    }

    // Returning null means the selection cannot be dragged.
    return null;
  }

  @Override
  public void dragDropEnd(DragSourceDropEvent e) {
  }


  // --- TreeDropTargetListener ----------------------------------------

  @Override
  public boolean canDrop(DragContext context, TreePath path, int insertionPath) {
    // Categories may go beside another category (any code but 0) or into the root model (any code
    // but -1); items likewise beside an item or into a category.
    Object comp = path.getLastPathComponent();
    if (context.isDataFlavorSupported(PaletteTreePanel.ELEMENTS_FLAVOR)) {
      if (comp instanceof FormElement)
        return insertionPath != 0;

      if (comp instanceof ComponentModel)
        return insertionPath != -1;

    } else if (context.isDataFlavorSupported(PaletteTreePanel.ITEMS_FLAVOR)) {
      if (comp instanceof PaletteItem)
        return insertionPath != 0;

      if (comp instanceof FormElement)
        return insertionPath != -1;

    }

    return false;
  }

  @Override
  public boolean drop(DropEventWrapper dropEvent, TreePath path, int insertionPath) {
    // 2 is DnDConstants.ACTION_MOVE; any other drop action is treated as a copy.
    boolean move = dropEvent.getDropAction() == 2;

    if (dropEvent.isDataFlavorSupported(PaletteTreePanel.ELEMENTS_FLAVOR)) {
      // dragged elements
      Object data = getTransferData(dropEvent, PaletteTreePanel.ELEMENTS_FLAVOR);
      ComponentModel categories = owner.getModel();

      int insertIndex;
      Object comp = path.getLastPathComponent();
      if (comp instanceof ComponentModel) {
        // On the root model, code 0 gives insert index -1 and any other code gives 0.
        insertIndex = (insertionPath == 0) ? -1 : 0;
      } else if (comp instanceof FormElement) {
        insertIndex = categories.indexOfItem((FormElement) comp);
        // Code 1 inserts after the target: a category at index 3 gives index 4.
        if (insertionPath == 1)
          insertIndex++;
      } else
        return false;

      PaletteTreePanel.moveCategories(owner, move, (FormElement[]) data, categories, insertIndex);
      return true;

    } else if (dropEvent.isDataFlavorSupported(PaletteTreePanel.ITEMS_FLAVOR)) {
      // dragged items
      Object data = getTransferData(dropEvent, PaletteTreePanel.ITEMS_FLAVOR);
      FormElement parent;
      int insertIndex;
      Object comp = path.getLastPathComponent();
      if (comp instanceof FormElement) {
        parent = (FormElement) comp;
        insertIndex = (insertionPath == 0) ? -1 : 0;
      } else if (comp instanceof PaletteItem) {
        PaletteItem item = (PaletteItem) comp;
        parent = item.getOwner();
        insertIndex = parent.indexOfChild(item);
        // Same rule for items within their owning category: an item at index 2 with code 1 gives
        // index 3.
        if (insertionPath == 1)
          insertIndex++;
      } else
        return false;

      PaletteTreePanel.moveItems(owner, move, (PaletteItem[]) data, parent, insertIndex);
      return true;

    }

    return false;
  }

  private Object getTransferData(DropEventWrapper dropEvent, DataFlavor flavor) {
    Transferable t = dropEvent.getTransferable();

    try {
      // The transferable wraps the dragged array in a PaletteCategory; getData returns that array.
      return ((PaletteCategory) t.getTransferData(flavor)).getData();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  @Override
  public boolean canExpand(DropTargetDragEvent e, TreePath path) {
    // Nodes do not expand while categories are dragged; items can expand categories to reach their
    // children.
    if (e.isDataFlavorSupported(PaletteTreePanel.ELEMENTS_FLAVOR)) {
      return false;
    }

    return true;
  }

  @Override
  public void dragOver(TreePath path, int insertionPath) {
  }

  @Override
  public void dragExit() {
  }

  @Override
  public void dragFinished() {
  }
}
