/*
 * Repaints a ClassList whenever it gains or loses focus, but only while something is selected, so
 * the selection is redrawn for the new focus state; with nothing selected, no repaint is
 * requested.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRepaintListener implements FocusListener {
    final ClassList tree;

    FocusRepaintListener(ClassList tree) {
        this.tree = tree;
    }

    @Override
    public void focusGained(FocusEvent e) {
        repaintIfSelection();
    }

    @Override
    public void focusLost(FocusEvent e) {
        repaintIfSelection();
    }

    private void repaintIfSelection() {
        // repaint the selection when focus changes
        if (!tree.isSelectionEmpty())
            tree.repaint();
    }
}
