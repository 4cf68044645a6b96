/*
 * Turns a drag of selected grid rows or columns into a "moveRows" or "moveColumns" event. Each
 * drag phase goes to the handler that the controller finds for that event, and a feedback
 * rectangle is drawn over the target row or column. startDrag must run first because it creates
 * the event, the feedback figure and the optional grid snapper. With no handler, only the
 * superclass calls and the feedback removal take place.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Move handler for rows or columns.
 */
class MoveRowsColumnsHandler extends SnapDragHandler
{
	final SelectionHandleComponent owner;
    private GridSnapper gridSnap;
    private DragMoveEvent moveAction;
    private ActionHandler moveHandler;
    private LayerNames moveContext;
    private Figure feedbackShape;

    MoveRowsColumnsHandler(SelectionHandleComponent owner) {
        this.owner = owner;
    }

    @Override
    public void startDrag(ActionEventInfo cm) {
        super.startDrag(cm);

        CellSpec cw = owner.getController();

        // create grid snapper if snapping enabled
        if( cw.isGridSnapEnabled() )
            gridSnap = new GridSnapper(cw, owner.isHorizontal());

        feedbackShape = new DefaultComponentFactory2();

        PropertyMoveInfo ds = (PropertyMoveInfo) cm;
        String direction = owner.isHorizontal() ? "moveColumns" : "moveRows";
        moveAction = new DragMoveEvent(direction);
        // Only dragged items that are SelectionHandleComponent instances go into the event.
        moveAction.setItems(StringUtils.filterByType(ds.getItems(), SelectionHandleComponent.class));
        moveAction.setSelected(ds.getSelected());
        moveHandler = cw.findHandler(moveAction);

        if (moveHandler != null) {
            moveContext = cw.getContext().getView().getLayerNames();
            updateFeedback(cm);
            moveHandler.startDrag(moveAction);
        }
    }

    @Override
    public void updateDrag(ActionEventInfo cm, LayerNames ht) {
        super.updateDrag(cm, ht);

        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.updateDrag(moveAction, moveContext);
            // The feedback figure is added to the layer on the first update only, and endDrag
            // removes it again.
            if (feedbackShape.getParent() == null)
                ht.add(feedbackShape);
        }
    }

    @Override
    public void endDrag(ActionEventInfo cm, LayerNames ht) {
        super.endDrag(cm, ht);

        ht.removeChild(feedbackShape);

        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.endDrag(moveAction, moveContext);
        }
    }

    @Override
    public void dropComponents(ActionEventInfo cm) {
        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.dropComponents(moveAction);
        }
    }

    @Override
    public void release(ActionEventInfo cm) {
        super.release(cm);

        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.release(moveAction);
        }

        // Dropped here; startDrag creates a new shape for the next drag.
        feedbackShape = null;
    }

    /**
     * Recomputes the event's location, delta, insert index and flags from the current drag state
     * and moves the feedback rectangle.
     */
    private void updateFeedback(ActionEventInfo cm) {
        PropertyMoveInfo ds = (PropertyMoveInfo) cm;
        CellSpec cw = owner.getController();

        Point location = ds.getLocation();
        Point containerLocation = cw.getContext().getOrigin(cw);
        BorderStyle selection = cw.getBorderStyle();
        // The drag point is made relative to the container's origin before the row or column under
        // it is looked up; e.g. x 150 with origin x 50 looks up the column at 100.
        int row_columnIndex = (owner.isHorizontal())
            ? selection.columnAt(location.x - containerLocation.x)
            : selection.rowAt(location.y - containerLocation.y);
        moveAction.setLocation(ds.getLocation());
        moveAction.setMoveDelta(ds.getMoveDelta());
        moveAction.setInsertIndex(row_columnIndex);
        moveAction.setFlags(ds.getFlags());

        // The insert index was already set from the unsnapped position, so snapping only moves the
        // feedback; it is skipped when the drag info's flag 1 is set.
        if (gridSnap != null && !ds.hasFlag1())
            row_columnIndex = gridSnap.snap(row_columnIndex);

        Rectangle bounds;
        // The rectangle spans the owner's full height for a column or its full width for a row.
        if (owner.isHorizontal()) {
            bounds = selection.getColumnBounds(row_columnIndex);
            bounds.x += containerLocation.x;
            bounds.y = 0;
            bounds.height = owner.getHeight();
        } else {
            bounds = selection.getRowBounds(row_columnIndex);
            bounds.y += containerLocation.y;
            bounds.x = 0;
            bounds.width = owner.getWidth();
        }

        feedbackShape.setBounds2(bounds);
    }
}
