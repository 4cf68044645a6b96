/*
 * Button model that ignores pressed-state changes while its owning ActionButton is armed.
 */
package com.garvodor;

import javax.swing.DefaultButtonModel;

class LockableButtonModel
    extends DefaultButtonModel
{
    final ActionButton owner;

    LockableButtonModel(ActionButton owner)
    {
	this.owner = owner;
    }

    @Override
    public void setPressed(boolean b)
    {
	if (owner.armed)
	    return;

	super.setPressed(b);
    }
}
