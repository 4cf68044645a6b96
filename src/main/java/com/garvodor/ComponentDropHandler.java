package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.tree.TreePath;

/**
 * A handler for drag-and-drop operations containing FormComponents.
 */
class ComponentDropHandler implements TreeDragSourceListener, TreeDropTargetListener {

	final TreeEditorHost owner;
	/** The components being dragged. */
	private FormComponent[] draggedComponents;
	/** True if the components being dragged contain non-visual components. */
	private boolean draggedHasNonVisual;

	/** The currently selected drop action. */
	private int dropAction;
	/** The handler of the container in which to drop. */
	private ComponentHandler dropTarget;
	/** Index where components should be inserted. */
	private int dropIndex;

	/** The insertion bounds of the current drop state. */
	private ConstraintBounds dropInsertion;
	private boolean dropCursorActive;

	ComponentDropHandler(TreeEditorHost owner) {
		this.owner = owner;
	}

	/**
	 * Returns early when the state is unchanged. Only in mode 2 with an editor component is the
	 * cursor touched, and only when it already shows one of the two drop cursors, so any other
	 * cursor is left alone.
	 */
	void setDropCursorActive(boolean active) {
		if(dropCursorActive == active) {
			return;
		}
		dropCursorActive = active;
		if(owner.mode != 2 ||
				owner.dropHandler.getComponent() == null) {
			return;
		}
		Cursor cursor = owner.dropHandler.getComponent().getCursor();
		if(cursor == DndSettings.getActiveDropCursor() || cursor == DndSettings.getInactiveDropCursor()) {
			owner.dropHandler.getComponent().setCursor(active ? DndSettings.getActiveDropCursor() : DndSettings.getInactiveDropCursor());
		}
	}

	// TreeDragSourceListener implementation

	@Override
	public Transferable createTransferable(DragGestureEvent event) {
		// Drag the current selection.
		draggedComponents = owner.designer.getSelectedComponents();
		// Returning null starts no drag: the selection is empty, locked, or holds more than
		// components (e.g. a binding group).
		if (draggedComponents.length == 0 ||
			ComponentDuplicator.isLocked((FormSelectable[]) draggedComponents) ||
			owner.designer.getSelectionCount() > draggedComponents.length)
		{
			return null;
		}

		// Unwrapping happens after the checks; the transferable and the non-visual flag both use
		// the unwrapped array.
		draggedComponents = ComponentDuplicator.topLevelOf(draggedComponents);

		// Set whether we have non-visual components in the selection.
		draggedHasNonVisual = ComponentDuplicator.containsType(draggedComponents, FormNonVisual.class);
		return new TreeTransferable(new PaletteCategory(draggedComponents), TreeEditorHost.componentFlavor);
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent event) {
		// Clearing the dragged components makes the next canDrop treat a drag as coming from the
		// palette.
		draggedComponents = null;
		dropAction = 0;
		dropTarget = null;
		dropInsertion = null;
	}

	// TreeDropTargetListener implementation

	@Override
	public boolean canDrop(DragContext dc, TreePath path, int loc) {
		if (!dc.isDataFlavorSupported(TreeEditorHost.componentFlavor)) {
			return false;
		}

		// Validate the current target, update the insertion mark when necessary.
		FormComponent dropNode = owner.getComponentForPath(path);
		int action = dc.getDropAction();

		if(dropNode == null) {
			// There is no component at the specified path.
			return false;
		}
		else if(draggedComponents == null && action != DnDConstants.ACTION_COPY) {
			// From palette, must be a copy action.
			return false;
		}
		else if(draggedComponents != null && ComponentDuplicator.containsComponent(dropNode, draggedComponents)) {
			// Drop onto any widget that is part of the draggedComponents is prohibited.
			return false;
		}

		// The container in which to add components.
		FormContainer dropContainer;
		ComponentHandler cont;
		int index;
		// loc 0 drops into the node, 1 after it, and any other value before it. Index -1 marks a
		// drop into the container itself.
		if (loc == 0) {
			// Drop into the node itself, which must be a container.
			if (!(dropNode instanceof FormContainer)) {
				return false;
			}
			if (isDropRestricted() && !(dropNode instanceof FormRoot)) {
				// Disallow non-visual components to be inserted into other containers than the form.
				return false;
			}
			dropContainer = (FormContainer) dropNode;
			cont = owner.designer.getComponentHandler(dropContainer);
			index = -1;
		} else {
			// Drop beside the target component in its existing container.
			dropContainer = dropNode.getParent();
			if(dropContainer == null) {
				return false;
			}
			if(isDropRestricted() && !(dropContainer instanceof FormRoot)) {
				// Disallow non-visual components to be inserted into other containers than the form.
				return false;
			}
			cont = owner.designer.getComponentHandler(dropContainer);
			// The index is the index of the dropNode within the container, except if the location is
			// after the component, then increment the index by one.
			index = dropContainer.getComponentIndex(dropNode);
			if (loc == 1) {
				++index;
			}
		}
		if (cont == null) {
			// No handler for the container.
			return false;
		}
		// The insertion is only recomputed when action, target or index change; otherwise the
		// result of an earlier call is reused. An early return below leaves the stored state
		// untouched, so the next call checks again.
		if (action != dropAction || cont != dropTarget || index != dropIndex) {
			// Something in the total drop state has changed.
			if(owner.mode == 2) {
				// If a component menu is active, make sure that its component class can be added to
				// the container.
				ComponentMenuHandler handler = (ComponentMenuHandler) owner.designer.getPendingTool();
				if(handler != null && handler.getMenu() instanceof ComponentMetadata) {
					Class<?> cls = ((ComponentMetadata)handler.getMenu()).getComponentClass();
					if(cls == null || !cont.supportsType(cls)) {
						return false;
					}
				}
			}
			else if(draggedComponents != null){
				for(FormComponent draggedComponent: draggedComponents) {
					if (!cont.isContainerOf(draggedComponent)) {
						return false;
					}
				}
			}

			// Removes the highlight of the previous target before it is replaced.
			if(dropTarget != null) {
				((InsertTool) dropTarget).stopHighlight();
			}
			// Inserting allowed, remember the state.
			dropAction = action;
			dropTarget = cont;
			dropIndex = index;

			// A null insertion means the container refuses the drop; the return value reflects it.
			dropInsertion = cont.createDropTargetFor(new ComponentSelection2(index,
					draggedComponents, action == DnDConstants.ACTION_COPY));
		}
		// Return whether insertion will be allowed. This is set when the total drop state has
		// changed.
		return dropInsertion != null;
	}

	/** Returns whether drop is restricted. */
	private boolean isDropRestricted() {
		// Palette items of type 3 are restricted in the same way as dragged non-visual components.
		if(draggedComponents != null) {
			// Drop is restricted if non-visual components are among the dragged ones.
			return draggedHasNonVisual;
		}
		PaletteItem item = owner.designer.getPaletteItem();
		if(item == null) {
			return false;
		}
		return item.getType() == 3;
	}

	@Override
	public boolean drop(DropEventWrapper dropEvent, TreePath path, int loc) {
		if (!dropEvent.isDataFlavorSupported(TreeEditorHost.componentFlavor)) {
			return false;
		}

		// Null when the transfer data cannot be read.
		FormComponent[] nodes = (FormComponent[]) readTransferData(dropEvent, TreeEditorHost.componentFlavor);
		FormContainer dropContainer;
		FormComponent dropNode = owner.getComponentForPath(path);
		if (loc == 0) {
			// Drop into the node itself, which must be a container.
			if (!(dropNode instanceof FormContainer)) {
				return false;
			}
			dropContainer = (FormContainer)dropNode;
		} else {
			// Drop beside the target component in its existing container.
			dropContainer = dropNode.getParent();
			if (dropContainer == null) {
				return false;
			}
		}

		ComponentHandler handler = owner.designer.getComponentHandler(dropContainer);
		if(handler == null) {
			// No handler for the container.
			return false;
		}
		if(!owner.designer.isEditable()) {
			return false;
		}

		if(owner.mode == 2) {
			ComponentMenuHandler menuHandler = (ComponentMenuHandler) owner.designer.getPendingTool();
			if(menuHandler == null || menuHandler.getMenu() == null) {
				return false;
			}
			// Remember the insertion bounds; the field may be reset before the task runs.
			final ConstraintBounds bounds = dropInsertion;
			// The insertion runs later, so this method returns true before any component is added.
			owner.keyHandler.runDeferred(() -> {
				FormComponent node = (FormComponent) menuHandler.getMenu().getValue();
				if(node == null) {
					return;
				}
				handler.beginTransaction();
				((InsertTool)handler).insertComponent(node, bounds);
				handler.endTransaction();
			});
		}
		else {
			// Compute the index by the location.
			boolean addCopy = dropEvent.getDropAction() == DnDConstants.ACTION_COPY;
			int index;
			if (loc == 0) {
				// Appends at the end (component count), whereas canDrop uses -1 for the same case.
				index = ((FormContainer)dropNode).getComponentCount();
			} else {
				index = dropNode.getParent().getComponentIndex(dropNode);
				if (loc == 1) {
					++index;
				}
			}
			// Add the components through the handler.
			handler.beginTransaction();
			// The handler's result is returned, so a refused drop reports false.
			boolean notCancelled = handler.canDropAt(dropNode, loc, index, nodes, addCopy);
			handler.endTransaction();
			return notCancelled;
		}
		return true;
	}

	/** Gets the data from the item in transfer. */
	private Object readTransferData(DropEventWrapper outer, DataFlavor flavor) {
		Transferable data = outer.getTransferable();
		try {
			// Any failure, including data that is not a PaletteCategory, is printed and yields
			// null.
			PaletteCategory cat = (PaletteCategory) data.getTransferData(flavor);
			return cat.getData();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean canExpand(DropTargetDragEvent dragEvent, TreePath path) {
		// We always handle drags.
		return true;
	}

	@Override
	public void dragOver(TreePath path, int loc) {
		// Display the insertion boundary.
		Rectangle targetRect = dropInsertion.getBounds();
		if (targetRect != null) {
			((InsertTool)dropTarget).startHighlight(targetRect);
		} else {
			((InsertTool)dropTarget).stopHighlight();
		}
		if(owner.mode == 2 && owner.dropHandler.getComponent() != null) {
			owner.dropHandler.getComponent().setCursor(dropCursorActive ? DndSettings.getActiveDropCursor() : DndSettings.getInactiveDropCursor());
		}
	}

	@Override
	public void dragExit() {
		// Hide the insertion boundary.
		if(dropTarget != null) {
			((InsertTool)dropTarget).stopHighlight();
		}
		if(owner.mode == 2 && owner.dropHandler.getComponent() != null) {
			owner.dropHandler.getComponent().setCursor(DndSettings.getNoDropCursor());
		}
	}


	@Override
	public void dragFinished() {
		// Action and index are kept; a null target still differs from any handler, so the next
		// canDrop recomputes. The highlight of the target ends with the drag.
		if(dropTarget != null) {
			((InsertTool)dropTarget).stopHighlight();
		}
		dropInsertion = null;
		dropTarget = null;
	}
}
