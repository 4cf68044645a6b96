/*
 * Runs a sticky drag in the designer's canvas view that carries a ValueSource2 menu for a
 * PaletteItem target. Construction requests focus and at once starts a drag from a synthetic mouse
 * event. setTarget ends the current drag and starts another for the new target. When a drag
 * finishes, holding Ctrl (Meta on macOS) shows the menu again. Otherwise designer mode 2 is reset
 * to 0.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

class ComponentMenuHandler extends DragController {
    private final FormContext2 designer;
    private PaletteItem target;
    private ValueSource2 menu;

    ComponentMenuHandler(FormContext2 designer, PaletteItem target) {
        super(designer.getCanvas().getView());
        this.designer = designer;
        this.target = target;
        // designModel is an inherited field. Focus is requested before the first drag starts.
        designModel.requestFocus();
        showMenu(null);
    }

    private void showMenu(MouseEvent me) {
        if (me == null) {
            // Without a real event, a synthetic MOUSE_CLICKED (id 500) at (-100, -100) with click
            // count 1 starts the drag.
            me = new MouseEvent(designer, 500, 0, 0, -100, -100, 1, false);
        }
        startDrag(createMenuComponent(), me);
    }

    private MouseAction createMenuComponent() {
        // Each call creates a fresh ValueSource2 through the designer's factory and replaces the
        // stored one, so getMenu returns the latest.
        menu = designer.getFactory().newInstance(ValueSource2.class, designer, target);
        ValidatingContainer canvas = designer.getCanvas();
        return new MenuMouseAction(canvas.getDesignModel(), canvas.getView().getLayer(), menu);
    }

    void setTarget(PaletteItem target) {
        this.target = target;
        // Calls the superclass finishDrag directly, skipping this class's override. Switching
        // targets therefore neither re-shows the menu nor changes the mode.
        super.finishDrag(null);
        showMenu(null);
    }

    PaletteItem getTarget() {
        return target;
    }

    ValueSource2 getMenu() {
        return menu;
    }

    @Override
    protected boolean finishDrag(MouseEvent e) {
        boolean result = super.finishDrag(e);
        if (result) {
            if (e != null && (JavaVersion.IS_MAC_OS_X ? e.isMetaDown() : e.isControlDown())) {
                // The inner invokeLater is posted only when the outer task runs, so showMenu runs
                // after events already queued at that point.
                EventQueue.invokeLater(() -> EventQueue.invokeLater(() -> showMenu(e)));
            } else if (designer.getMode() == 2) {
                designer.setMode(0);
            }
        }
        return result;
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    public void mouseExited(MouseEvent me) {
        // Instead of handling the exit, forwards a synthetic MOUSE_MOVED (id 503) at (-100, -100)
        // to mouseMoved.
        super.mouseMoved(new MouseEvent(designer, 503, 0, 0, -100, -100, 1, false));
    }
}
