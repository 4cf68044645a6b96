/*
 * Opens a duplicate dialog on the owner's current model. When the dialog returns result 0 and is
 * confirmed, the copied model is registered with the resource loader and installed on the owner.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class DuplicateAction2
	extends BaseAction
{
	final ComponentHost2 owner;
	public DuplicateAction2(ComponentHost2 owner) {
		super();
		this.owner = owner;
		Messages.initAction( this, 15360 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DuplicateDialog dlg = new DuplicateDialog(owner, owner.designer);
		dlg.setSource(owner.getModel());
		if(dlg.getResult() != 0)
			return;

		// check for abort
		if(! dlg.isConfirmed())
			return;

		ComponentModel copy = dlg.getModel();
		ResourceLoader l = ResourceLoader.getInstance();
		l.attach(owner);
		l.register(owner.designer.getClassContext(), owner.designer.getProject(), copy);
		owner.setModel(copy);
	}
}
