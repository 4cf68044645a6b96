/*
 * Forwards every move or resize of the observed component to ChangeNotifier.notifyChanged for the
 * target MainFrame; show and hide events are ignored.
 */
package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LayoutRefreshListener extends ComponentAdapter {
    LayoutRefreshListener(MainFrame target) {
        this.target = target;
    }

    @Override
    public void componentMoved(ComponentEvent e) { ChangeNotifier.notifyChanged(target); }

    @Override
    public void componentResized(ComponentEvent e) { ChangeNotifier.notifyChanged(target); }

    final MainFrame target;
}
