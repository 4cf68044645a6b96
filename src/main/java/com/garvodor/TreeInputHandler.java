/*
 * Turns mouse and key input on the owner's tree into drag-and-drop calls on its drop handler:
 * entering and moving act as drag and drag-over, and a left release acts as a drop of an empty
 * component set. A left release inside the area just left of a non-leaf row toggles that row
 * instead of dropping. After a drop, the designer mode is reset to 0 at once, or later if
 * runDeferred was called during the drop. When the platform modifier (Meta on macOS, Control
 * elsewhere) is held, the release is replayed afterwards in mode 2.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

class TreeInputHandler extends MouseInputAdapter implements KeyListener {
    final TreeEditorHost owner;
    private MouseEvent pendingEvent;
    private boolean busy;

    TreeInputHandler(TreeEditorHost panel) {
        owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Press events are consumed and do nothing else here; all the work is done on release.
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        e.consume();

        if (!SwingUtilities.isLeftMouseButton(e))
            return;

        int x = e.getX();
        int y = e.getY();
        TreePath path = owner.tree.getClosestPathForLocation(x, y);
        if (path == null)
            return;

        Rectangle r = owner.tree.getPathBounds(path);
        // This tests the row's vertical span and a strip of r.height + 4 pixels to the left of the
        // row bounds. For example, with r.x 40 and r.height 16, x from 21 to 39 toggles the row.
        if (!owner.tree.getModel().isLeaf(path.getLastPathComponent()) &&
            y >= r.y && y < (r.y + r.height) &&
            x < r.x && x > (r.x - r.height - 4))
        {
            // expand/collapse tree item
            if (owner.tree.isExpanded(path))
                owner.tree.collapsePath(path);
            else
                owner.tree.expandPath(path);
        } else {
            // remember the event if the multi-selection modifier is down
            pendingEvent = JavaVersion.IS_MAC_OS_X ? e.isMetaDown() ? e : null : e.isControlDown() ? e : null;
            // busy is cleared before the drop, so only a runDeferred call made during this drop
            // can postpone the reset.
            busy = false;

            // trigger drop on target
            owner.dropHandler.processDrop(new DropEventWrapper(new TreeTransferable(new PaletteCategory(new FormComponent[0]), TreeEditorHost.componentFlavor)));

            // reset drag container state if not deferred by runDeferred()
            if(!busy) {
                resetState();
            }
        }
    }

    /**
     * Meant to be called while processDrop is running. It raises busy so mouseReleased skips its
     * immediate reset; the callback then runs on a later event-queue turn, followed by the reset.
     */
    void runDeferred(Runnable callback) {
        busy = true;

        EventQueue.invokeLater(() -> {
            // run and clean
            callback.run();
            resetState();
        });
    }

    private void resetState() {
        // reset drag&drop container state
        owner.designer.setMode(0);

        // The replay is queued after the mode-0 reset, so it starts from a reset state and then
        // switches to mode 2.
        if(pendingEvent != null) {
            EventQueue.invokeLater(() -> {
                // replay the last location in mode 2
                owner.designer.setMode(2);
                // Replays enter then move at the same point, so processDrag runs before
                // processDragOver; pendingEvent is cleared only after the replay.
                mouseEntered(pendingEvent);
                mouseMoved(pendingEvent);
                pendingEvent = null;
            });
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        owner.dropHandler.processDrag(new DragContext(e.getPoint(), TreeEditorHost.componentFlavor));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.dropHandler.onDragExit();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        owner.dropHandler.processDragOver(new DragContext(e.getPoint(), TreeEditorHost.componentFlavor));
    }

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyPressed(KeyEvent e) {
        // Both key presses and key releases forward the state, so the drop cursor follows modifier
        // keys as they go down and come up.
        handleKey(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        handleKey(e);
    }

    private void handleKey(KeyEvent keyEvent)
    {
        // pass current key state to the transfer support
        owner.transferSupport.setDropCursorActive(DndSettings.fromKeyEvent(keyEvent));
    }
}
