package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Move handler for rows or columns.
 */
class MoveRowsColumnsHandler extends SnapDragHandler
{
	final ComponentType owner;
    private GridSnapper gridSnap;
    private DragMoveEvent moveAction;
    private ResizeCommand moveHandler;
    private ComponentHandler moveContext;
    private BoundsSetter feedbackShape;

    MoveRowsColumnsHandler(ComponentType owner) {
        this.owner = owner;
    }

    /**
     * Builds a move event naming the dragged rows or columns and looks up its handler. When no
     * handler is found, every later phase skips the handler calls but still tracks feedback.
     */
    @Override
    public void startMove(LayoutEvent cm) {
        super.startMove(cm);

        FormDesignModel cw = owner.getController();

        // create grid snapper if snapping enabled
        if( cw.isGridSnapEnabled() )
            gridSnap = new GridSnapper(cw, owner.isHorizontal());

        feedbackShape = new DefaultComponentFactory2();

        DragState ds = (DragState) cm;
        String direction = owner.isHorizontal() ? "moveColumns" : "moveRows";
        moveAction = new DragMoveEvent(direction);
        moveAction.setItemNames(StringUtils.filterByType(ds.getItems(), ComponentType.class));
        moveAction.setSelected(ds.getSelected());
        moveHandler = cw.findMoveHandler(moveAction);

        if (moveHandler != null) {
            moveContext = cw.getContext().getMenuProvider().createContext();
            // Feedback is refreshed before begin so that the event already carries a location and
            // insert index.
            updateFeedback(cm);
            moveHandler.begin(moveAction);
        }
    }

    @Override
    public void startMoveUndoable(LayoutEvent cm, ComponentHandler ht) {
        super.startMoveUndoable(cm, ht);

        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.beginUndoable(moveAction, moveContext);
            // Added only when not already attached, so repeated undoable starts do not add it
            // twice.
            if (feedbackShape.getParent() == null)
                ht.addFeedback(feedbackShape);
        }
    }

    @Override
    public void finishMove(LayoutEvent cm, ComponentHandler ht) {
        super.finishMove(cm, ht);

        // The feedback shape is removed whether or not a handler exists.
        ht.removeFeedback(feedbackShape);

        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.commit(moveAction, moveContext);
        }
    }

    @Override
    public void updateMove(LayoutEvent cm) {
        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.update(moveAction);
        }
    }

    @Override
    public void stopMove(LayoutEvent cm) {
        super.stopMove(cm);

        if (moveHandler != null) {
            updateFeedback(cm);
            moveHandler.end(moveAction);
        }

        // Dropped here; startMove creates a new shape for the next drag.
        feedbackShape = null;
    }

    /**
     * Converts the drag location into a row or column index relative to the container origin. The
     * event receives the unsnapped index; only the drawn bounds use the snapped one.
     */
    private void updateFeedback(LayoutEvent cm) {
        DragState ds = (DragState) cm;
        FormDesignModel cw = owner.getController();

        Point location = ds.getLocation();
        Point containerLocation = cw.getContext().getOrigin(cw);
        EditorSelection selection = cw.getSelection();
        int row_columnIndex = (owner.isHorizontal())
            ? selection.columnAt(location.x - containerLocation.x)
            : selection.rowAt(location.y - containerLocation.y);
        moveAction.setLocation(ds.getLocation());
        moveAction.setMoveDelta(ds.getMoveDelta());
        moveAction.setInsertIndex(row_columnIndex);
        moveAction.setFlags(ds.getFlags());

        // Flag bit 1 on the drag state bypasses grid snapping.
        if (gridSnap != null && !ds.hasFlag1())
            row_columnIndex = gridSnap.snap(row_columnIndex);

        Rectangle bounds;
        // The feedback spans the full height for a column, or the full width for a row, starting
        // at 0.
        if (owner.isHorizontal()) {
            bounds = selection.columnBounds(row_columnIndex);
            bounds.x += containerLocation.x;
            bounds.y = 0;
            bounds.height = owner.getHeight();
        } else {
            bounds = selection.rowBounds(row_columnIndex);
            bounds.y += containerLocation.y;
            bounds.x = 0;
            bounds.width = owner.getWidth();
        }

        feedbackShape.setBounds2(bounds);
    }
}
