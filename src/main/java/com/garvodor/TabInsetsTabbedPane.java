package com.garvodor;

import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Tabbed pane that installs its UI with scaled tab insets.
 */
public class TabInsetsTabbedPane extends JTabbedPane {

    /**
     * JTabbedPane calls this on construction and on look-and-feel changes, so insets are rescaled
     * from the current defaults each time.
     */
    @Override
    public void updateUI() {
        if (ScaleUtil.isScaled()) {
            // Temporarily put scaled tab insets into the UI defaults so that
            // the UI installed by super.updateUI() picks them up.
            Insets originalInsets = UIManager.getInsets("TabbedPane.tabInsets");
            UIManager.put("TabbedPane.tabInsets", ScaleUtil.scaleInsets(originalInsets));
            super.updateUI();

            // reset to original insets or remove if they came from the look and feel defaults
            UIManager.put("TabbedPane.tabInsets", originalInsets ==
                UIManager.getLookAndFeelDefaults().getInsets("TabbedPane.tabInsets") ? null : originalInsets);
        } else {
            super.updateUI();
        }
    }
}
