/*
 * Tracks one marquee drag on the design surface. Pressing the mouse adds a rectangle figure. Each
 * drag resizes the figure, and the first drag starts a 50 ms Swing timer that recomputes the
 * selection only when the rectangle has changed. Release and Escape both call setMode(0), and
 * Escape also restores the selection captured at construction. cancelDrag removes the figure,
 * stops the timer and resets the autoscroll margin.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Timer;

/**
 * Handles rubber band selection (marquee selection) in the form design panel.
 *
 * <p>When the user mouse-drags on the design surface, this class displays a selection
 * rectangle and selects all components that intersect with it without containing it.
 * Pressing Escape restores the selection that existed before the drag.</p>
 */
class RubberBandSelector extends CellEditor {
    private final FormContext2 addingCell;
    /**
     * The selection at construction, reapplied on Escape.
     */
    private final FormSelectable[] addingCategory;

    private final Rectangle dragBounds = new Rectangle();
    /**
     * Reused for each component's bounds during a scan, so no rectangle is allocated per
     * component.
     */
    private final Rectangle tmpBounds = new Rectangle();

    private Figure dragOperation;
    private Point dragStart;
    private Timer timer;
    private Rectangle lastBounds;

    RubberBandSelector(FormContext2 host, DesignModel model) {
        super(model);
        addingCell = host;
        addingCategory = host.getSelection();
        // cancelDrag sets this margin back to 0.
        host.getFormPanel().setAutoscrollMargin(100);
    }

    @Override
    public void cancelDrag() {
        addingCell.getFormPanel().setAutoscrollMargin(0);
        if (dragOperation != null)
            designModel.getFigureLayer().removeChild(dragOperation);
        if (timer != null)
            timer.stop();
    }

    @Override
    public void mouseClicked(MouseEvent te) {
        te.consume();
    }

    @Override
    public void mousePressed(MouseEvent ie) {
        ie.consume();
        dragStart = ie.getPoint();
        dragOperation = new ComponentPanel(DesignerSettings.getMarqueeSelectionColor());
        designModel.getFigureLayer().add(dragOperation);
    }

    @Override
    public void mouseReleased(MouseEvent ke) {
        ke.consume();
        addingCell.setMode(0);
    }

    @Override
    public void mouseEntered(MouseEvent pe) {
        pe.consume();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent ke) {
        ke.consume();

        Point dropPos = ke.getPoint();

        // Normalizes the rectangle for any drag direction; for example, start 50,40 and pointer
        // 20,60 give x 20, y 40, width 30, height 20.
        dragBounds.x = Math.min(dragStart.x, dropPos.x);
        dragBounds.y = Math.min(dragStart.y, dropPos.y);
        dragBounds.width = Math.abs(dragStart.x - dropPos.x);
        dragBounds.height = Math.abs(dragStart.y - dropPos.y);
        dragOperation.setBounds2(dragBounds);

        // lazy intersection
        if (timer == null) {
            // The selection is recomputed on timer ticks rather than per event, so a burst of drag
            // events costs at most one scan per 50 ms.
            timer = new Timer(50, this::updateSelection);
            timer.start();
        }
    }

    @Override
    public void mouseMoved(MouseEvent te) {
        te.consume();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            addingCell.setMode(0);
            addingCell.setSelection(addingCategory);
            e.consume();
        }
    }

    private void updateSelection(ActionEvent e) {
        // lastBounds is null at first and Rectangle.equals(null) is false, so the first tick
        // always scans.
        if (dragBounds.equals(lastBounds))
            return;

        lastBounds = new Rectangle(dragBounds);

        // Only components inside the edited container are considered, or the whole form when no
        // container is edited.
        FormContainer parent = addingCell.getEditedContainer() != null
            ? addingCell.getEditedContainer() : addingCell.getModel().getRoot();
        ArrayList<FormComponent> list = new ArrayList<>();
        collectIntersecting(dragBounds, parent, list);
        addingCell.setSelection(list.toArray(new FormComponent[list.size()]));
    }

    private void collectIntersecting(Rectangle dragRect, FormComponent component, ArrayList<FormComponent> list) {
        // The root itself is never selected, only descended into.
        if (!(component instanceof FormRoot)) {
            ValidatingContainer parent = addingCell.getViewContainer();
            DesignComponent dComp = parent.getDesignComponent(component);
            // A hidden component is skipped together with all of its children.
            if (dComp == null || !dComp.isDisplayed())
                return;
            Point loc = parent.getLocationOf(dComp, 0, 0);

            tmpBounds.setBounds(loc.x, loc.y, dComp.getWidth(), dComp.getHeight());
            // A component is picked when it overlaps the marquee without fully enclosing it, so a
            // drag inside a panel selects the panel's children and not the panel.
            if (dragRect.intersects(tmpBounds) && !tmpBounds.contains(dragRect))
                list.add(component);
        }

        if (component instanceof FormContainer)
            for (FormComponent comp : ((FormContainer) component).getComponents())
                collectIntersecting(dragRect, comp, list);
    }
}
