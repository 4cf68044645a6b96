/*
 * Square, non-focusable button that shows a default icon from resources unless given another, and
 * installs EllipsisButtonUI under the custom look and feel.
 */
package com.garvodor;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

public class EllipsisButton extends JButton {
    public EllipsisButton(int buttonSize) {
        setFocusable(false);
        setEllipsisIcon(null);

        Dimension size = new Dimension(buttonSize, buttonSize);
        setMinimumSize(size);
        setPreferredSize(size);
    }

    @Override
    public void updateUI() {
        if (ColorUtils.isCustomLaf())
            setUI(new EllipsisButtonUI());
        else
            super.updateUI();
    }

    public void setEllipsisIcon(Icon icon) {
        // A null icon falls back to the bundled default, so passing null restores it.
        if (icon == null)
            icon = Icons.loadIcon("com/garvodor/designer/resources/editors/dotdotdot.png");
        setIcon(icon);
    }
}
