/*
 * Property editor for the dock side in MigLayout component constraints, reading and writing it
 * through FormLayoutSupport, where -1 means no dock is set.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class DockConstraintProperty2
	extends AbstractPropertyEditor
{
	DockConstraintProperty2() {
		super("dock", "Dock", null, null, FormLayoutSupport.DOCK_OPTIONS, FormLayoutSupport.ANCHOR_ICONS);
	}

	protected Integer readDock(net.miginfocom.layout.CC cc, FormComponent component) {
		return FormLayoutSupport.getDockSide(cc);
	}

	protected void writeDock(net.miginfocom.layout.CC cc, Integer dock) {
		FormLayoutSupport.setDockSide(cc, dock);
	}

	/**
	 * A value counts as set whenever the dock side is anything other than -1.
	 */
	protected boolean hasDock(net.miginfocom.layout.CC cc, FormComponent component) {
		return (FormLayoutSupport.getDockSide(cc) != -1);
	}

	// overriding to change only argument types (avoids many casts)
	@Override protected boolean isValueSet(Object constraints, Object component) { return hasDock((net.miginfocom.layout.CC) constraints, (FormComponent) component); }
	/**
	 * This and its neighbours cast the untyped arguments to CC, FormComponent and Integer before
	 * calling the typed methods.
	 */
	@Override protected void applyValue(Object constraints, Object value) { writeDock((net.miginfocom.layout.CC) constraints, (Integer) value); }
	@Override protected Object readValue(Object constraints, Object component) { return readDock((net.miginfocom.layout.CC) constraints, (FormComponent) component); }
}
