/*
 * Creates the dialog host for component editors by passing every argument to a new
 * ModelessDialogHost.
 */
package com.garvodor;

import java.awt.Component;

class ComponentEditorFactory implements ComponentFactory2 {
	ComponentEditorFactory() {
	}

	@Override
	public ComponentTrace create(Component dialog, String title, boolean isDialog, Component designContext) {
		return new ModelessDialogHost(dialog, title, isDialog, designContext);
	}
}
