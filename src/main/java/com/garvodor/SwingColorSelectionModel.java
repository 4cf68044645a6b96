package com.garvodor;

import com.garvodor.model.SwingColor;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.colorchooser.DefaultColorSelectionModel;

//
// Color selection model that also reports a change if the RGB value stays the same
// but the SwingColor key, the SystemColor instance or the color class differs.
//
class SwingColorSelectionModel extends DefaultColorSelectionModel {
    private Color selectedColor = Color.white;
    private boolean notifying; // blocks re-entrant updates while notifying

    @Override
    public Color getSelectedColor() { return selectedColor; }

    @Override
    public void setSelectedColor(Color color) {
        if (notifying)
            return;

        // if color is a SwingColor and its key changes then force selection change
        boolean changed = color instanceof SwingColor && selectedColor instanceof SwingColor &&
                !((SwingColor)color).getKey().equals(((SwingColor)selectedColor).getKey());
        // if color is a SystemColor and its reference changes then force selection change
        changed = changed || color instanceof SystemColor && selectedColor instanceof SystemColor &&
                color != selectedColor;

        // Same RGB and same class with no forced change counts as no change, so listeners are not
        // notified.
        if (!changed && color.getRGB() == selectedColor.getRGB() && color.getClass() == selectedColor.getClass())
            return;
        selectedColor = color;
        boolean oldNotifying = notifying;
        try {
            // A listener that calls setSelectedColor back during notification is ignored, so it
            // cannot start a nested event.
            notifying = true;
            fireStateChanged();
        } finally {
            // Restored in finally so an exception from a listener does not leave the model
            // ignoring every later update.
            notifying = oldNotifying;
        }
    }
}
