/*
 * Edits the dock side of MigLayout component constraints for the given components through the
 * shared alignment editor with dock options and anchor icons, delegating reads and writes to
 * FormLayoutSupport; the dimension argument is unused.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class DockConstraintProperty
	extends AlignmentEditorBase<Integer>
{
	DockConstraintProperty(FormContext2 context, FormComponent[] owners)
	{
		super(context, owners, "Dock", null, FormLayoutSupport.DOCK_OPTIONS, FormLayoutSupport.ANCHOR_ICONS, null, true);
	}

	@Override
	protected Integer getDock(net.miginfocom.layout.CC cc, String dim)
	{
		return FormLayoutSupport.getDockSide(cc);
	}

	@Override
	protected void setDock(net.miginfocom.layout.CC cc, String dim, Integer dock)
	{
		FormLayoutSupport.setDockSide(cc, dock);
	}
}
