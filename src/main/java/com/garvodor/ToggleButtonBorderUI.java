/*
 * Paints toggle buttons with a theme-derived color fill for selected, armed and rollover states,
 * then lets the basic UI draw text and icon on top. The fill colors are shades of the look and
 * feel's "control" color, computed once per UI instance. Static border specs and helpers give
 * panels a compact, selected or unselected border.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToggleButtonUI;

class ToggleButtonBorderUI
    extends BasicToggleButtonUI {
    static final int borderWidth = 8;

    private final Color selectedColor;
    private final Color rolloverColor;
    private final Color armedColor;

    ToggleButtonBorderUI() {
        Color controlColor = UIManager.getColor("control");
        boolean dark = ColorUtils.isDark(controlColor);

        // Shading goes the opposite way on dark themes, so selection is darker on light themes and
        // lighter on dark ones.
        this.selectedColor = ColorUtils.shade(controlColor, dark ? -30f : 80f);
        this.rolloverColor = ColorUtils.shade(controlColor, dark ? 10f : -10f);
        this.armedColor = ColorUtils.shade(controlColor, dark ? 5f : -5f);
    }

    static final BorderSpec compactBorder =
        new BorderSpec(0, borderWidth, 0, 0);

    /**
     * The selected border is wider on the left by borderWidth, while the unselected one is a
     * uniform 3.
     */
    private static final BorderSpec selectedBorder =
        new BorderSpec(1, borderWidth + 3, 1, 3);

    private static final BorderSpec unselectedBorder =
        new BorderSpec(3, 3, 3, 3);

    static void applyCompactBorder(ComponentListPanel panel,
                                   boolean disableBorder) {
        panel.setBorder(disableBorder ? null : compactBorder);
    }

    static void applyPanelBorder(BorderedPanel panel, boolean selected) {
        panel.setBorder(selected ? selectedBorder : unselectedBorder);
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setRolloverEnabled(true);

        if (JavaVersion.IS_MAC_OS_X)
            b.setFont(UiStyleUtils.getIconButtonFont(b));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        Color overlay = null;
        // Selected wins over armed, and armed over rollover; only one fill is drawn.
        if (model.isSelected()) {
            overlay = selectedColor;
        } else if (model.isArmed()) {
            overlay = armedColor;
        } else if (model.isRollover()) {
            overlay = rolloverColor;
        }
        if (overlay != null) {
            g.setColor(overlay);
            g.fillRect(0, 0, b.getWidth(), b.getHeight());
        }

        // The fill comes first so the basic UI paints text and icon over it.
        super.paint(g, c);
    }

}
