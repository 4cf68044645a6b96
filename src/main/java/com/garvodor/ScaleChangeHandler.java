/*
 * Schedules refreshLayout on the owner when the display scale of its graphics configuration
 * differs from one resize to the next, and on every change event without any check. Each relayout
 * is queued with invokeLater, so it runs after the current event has been handled.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleChangeHandler extends ComponentAdapter implements ChangeListener {
    private double lastScale;
    final ValidatingContainer owner;

    ScaleChangeHandler(ValidatingContainer owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        GraphicsConfiguration curDevice = owner.getGraphicsConfiguration();
        // With no graphics configuration the check is skipped and lastScale is left unchanged.
        if (curDevice == null) {
            return;
        }
        double newScale = ScaleUtil.getScale(curDevice);

        // Zero marks that no scale has been measured yet: the first resize only records the
        // baseline. For example, scales of 1.0 and then 1.5 cause one relayout and leave lastScale
        // at 1.5.
        if (lastScale == 0)
            lastScale = newScale;
        else if (newScale != lastScale) {
            // scale changed -> schedule re-layout
            lastScale = newScale;
            EventQueue.invokeLater(() -> owner.refreshLayout());
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        EventQueue.invokeLater(() -> owner.refreshLayout());
    }
}
