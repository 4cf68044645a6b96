package com.garvodor;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * As a standard ButtonGroup, but when the selection changes the selected state
 * of the buttons' actions is updated as well.
 */
class SyncingButtonGroup extends ButtonGroup
{
    final NonFloatingToolBar owner;

    SyncingButtonGroup(NonFloatingToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void setSelected(ButtonModel m, boolean b) {
        boolean originalState = isSelected(m);
        super.setSelected(m, b);
        boolean changed = originalState != isSelected(m);
        // Actions are updated only when a model becomes selected; deselecting, or selecting the
        // already selected model, leaves them alone.
        if(b && changed) {
            for (AbstractButton button : buttons) {
                Action action = button.getAction();
                // Buttons without a BaseAction have nothing to keep in step.
                if(!(action instanceof BaseAction)) continue;
                boolean bSelected = m == button.getModel();
                ((BaseAction)action).setSelected(bSelected);
            }
        }
    }
}
