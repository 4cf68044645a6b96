/*
 * Shows a header panel above a scrolling component list for one model element, forwards item
 * operations to the list and repaints the header around additions and removals. The
 * verticalScrollPolicy field drives sizing: while it is nonzero the panel reports its full layout
 * height. Otherwise it reports only the header's size, so the list area adds no preferred or
 * minimum height.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

class TableScrollPanel extends JPanel {
    final FormElement model;
    private final TableHeaderPanel headerPanel;
    final ComponentListPanel table;
    private final JScrollPane scrollPane;
    /**
     * 0 means not forced; setVerticalBarForced stores -1 to force the bar, and any nonzero value
     * counts as forced.
     */
    private int verticalScrollPolicy = 0;
    final ComponentHost2 owner;
    TableScrollPanel(ComponentHost2 owner, FormElement model) {
        super(new BorderLayout());

        this.owner = owner;
        this.model = model;

        headerPanel = new TableHeaderPanel(owner, model, this);
        table = new ComponentListPanel(owner, model);
        // Both scroll bars start out never shown; showVerticalBar later lets the vertical one
        // appear.
        scrollPane = new ScrollPolicyPane(this, table, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, owner);
        scrollPane.setBorder(new EmptyBorder(1, 0, 0, 0));
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        scrollPane.addMouseListener(owner.itemHandler);

        Color viewportBackground = table.getBackground();
        // Under that setting, a new Color is built from the table background's RGB value, so the
        // viewport gets its own plain Color object instead of the table's instance.
        scrollPane.getViewport().setBackground(ColorUtils.useNonUIResourceColors() ? new Color(viewportBackground.getRGB()) : viewportBackground);

        if (model.isHidden())
            setVisible(false);

        add(headerPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    void refresh() {
        headerPanel.update(model);
        // Visibility follows the model's hidden state on every refresh, matching the check made in
        // the constructor.
        setVisible(!model.isHidden());
    }

    void updateSettings() {
        table.updateSettings();
    }

    void refreshItems() {
        table.refreshItems();
    }

    ItemLabel addItem(PaletteItem item, int column) {
        headerPanel.repaint();
        return table.addItem(item, column);
    }

    void removeItem(ItemLabel itemLabel) {
        table.removeItem(itemLabel);
        headerPanel.repaint();
    }

    ItemLabel findItem(PaletteItem item) {
        return table.findItem(item);
    }

    int getItemCount() {
        return table.getItemCount();
    }

    boolean isVerticalBarForced() {
        return verticalScrollPolicy != 0;
    }

    void setVerticalBarForced(boolean forceVerticalBar) {
        verticalScrollPolicy = forceVerticalBar ? -1 : 0;
        headerPanel.setVerticalBarForced(forceVerticalBar);
        // Forcing or unforcing resets the vertical bar to never shown and revalidates, so
        // showVerticalBar has to be called again before the bar can appear.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        revalidate();
    }

    void showVerticalBar() {
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    Dimension getViewSize() {
        Dimension viewSize = getSize();
        // The height excludes the header and leaves the area for the scroll pane; a 300-pixel
        // panel with a 24-pixel header yields 276.
        viewSize.height -= headerPanel.getHeight();
        return viewSize;
    }

    int getVerticalScrollPolicy() {
        return verticalScrollPolicy;
    }

    void setVerticalScrollPolicy(int verticalScrollPolicy) {
        this.verticalScrollPolicy = verticalScrollPolicy;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = headerPanel.getPreferredSize();
        // The width always comes from the header.
        return isVerticalBarForced()
            ? new Dimension(preferredSize.width, super.getPreferredSize().height)
            : preferredSize;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension minimumSize = headerPanel.getMinimumSize();
        return isVerticalBarForced()
            ? new Dimension(minimumSize.width, super.getMinimumSize().height)
            : minimumSize;
    }

    void setItemsEnabled(boolean enabled) {
        table.setItemsEnabled(enabled);
    }
}
