/*
 * Scroll bar bound to a CornerScrollPane instance that takes its UI from the pane's corner factory
 * on every look-and-feel update.
 */
package com.garvodor;

import javax.swing.JScrollPane;

class ThemedScrollBar
   extends CornerScrollPane.ScrollBar
{
    final CornerScrollPane owner;

    public ThemedScrollBar(CornerScrollPane owner, int orientation) {
        owner.super(orientation);
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        setUI(CornerScrollPane.getCornerFactory().createScrollBarUI());
    }
}
