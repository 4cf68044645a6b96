/*
 * Turns each mouse click on the component it listens to into a programmatic click of the host
 * panel's close button.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickForwarder extends MouseAdapter {
    final ClosableTabPanel host;

    ButtonClickForwarder(ClosableTabPanel panel) {
        host=panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        host.closeButton.doClick();
    }
}
