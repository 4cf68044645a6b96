/*
 * A JTree that installs a FormTreeCellRenderer3 and a focus listener from every constructor. On
 * each UI update it sizes the rows from the font and scales the child indents.
 */
package com.garvodor;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ScaledTree
    extends JTree
{
    public ScaledTree() {
        init();
    }

    public ScaledTree(TreeNode root) {
        super(root);
        init();
    }

    public ScaledTree(TreeModel newModel) {
        super(newModel);
        init();
    }

    private void init() {
        setCellRenderer(new FormTreeCellRenderer3());
        addFocusListener(new TreeFocusListener(this));
    }

    @Override
    public void updateUI() {
        super.updateUI();

        if (isFixedRowHeight()) {
            // Row height is the larger of the font height plus a scaled 2 and a scaled 16; e.g. a
            // 15-pixel font at scale 1 gives max(17, 16) = 17. This applies only when rows have a
            // fixed height.
            int rowHeight =
                Math.max(getFontMetrics(getFont()).getHeight() + ScaleUtil.scale(2),
                         ScaleUtil.scale(16));
            if (rowHeight != getRowHeight())
                setRowHeight(rowHeight);
        }

        // scale the child indents of the basic tree UI
        if (ScaleUtil.isScaled() && !ColorUtils.isCustomLaf() &&
            getUI() instanceof BasicTreeUI)
        {
            // Only applied for a basic tree UI under a non-custom look and feel, when scaling is
            // active.
            BasicTreeUI ui = (BasicTreeUI) getUI();
            ui.setLeftChildIndent(ScaleUtil.scale(ui.getLeftChildIndent()));
            ui.setRightChildIndent(ScaleUtil.scale(ui.getRightChildIndent()));
        }
    }
}
