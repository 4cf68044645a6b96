/*
 * A tree that asks its ComponentTreeModel3 model whether each path is editable, uses slightly
 * shorter rows and the icon-button font on macOS, and ignores transfer-handler assignment.
 */
package com.garvodor;

import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class EditableTree
    extends ScaledTree
{
    EditableTree()
    {
        super((TreeModel)null);
        // On macOS, rows are two pixels shorter than the default height.
        if (JavaVersion.IS_MAC_OS_X)
            setRowHeight(getRowHeight() - 2);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (JavaVersion.IS_MAC_OS_X && ColorUtils.isNativeLaf())
            setFont(UiStyleUtils.getIconButtonFont(this));
    }

    @Override
    public boolean isPathEditable(TreePath path)
    {
        ComponentTreeModel3 model = (ComponentTreeModel3)getModel();
        return model.isEditable(path);
    }

    /**
     * Discards every handler passed in, so none set through this method takes effect.
     */
    @Override
    public void setTransferHandler(TransferHandler transferHandler)
    {
    }
}
