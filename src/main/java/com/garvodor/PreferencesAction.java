package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Show preferences
 */
@SuppressWarnings( "serial" )
public class PreferencesAction
	extends ModelBackedNode
{
	public PreferencesAction( FormDesigner context ) {
		super( context );

		ComponentFlags.addActionEntry(
			this,
			7680 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Opened without a preselected form.
		showPreferences( AppWindows.getActiveWindow(), null );
	}

	/**
	 * Opens the settings dialog for the current designer's project and user settings. A formName
	 * that is null or not found in the class tree registry is ignored; otherwise that form is
	 * preselected.
	 */
	public static void showPreferences(Component parent, String formName) {
		Designer mainDesigner = DesignerRegistry.getDesigner();
		ClassTreeRegistry treeRegistry = ClassTreeRegistry.getInstance();
		SettingsDialog dialog = new SettingsDialog(parent, treeRegistry, mainDesigner.getProjectSettings(), mainDesigner.getUserSettings());
		if (formName != null) {
			ComponentTreeNode2 node = treeRegistry.findByName(formName);
			if (node != null) {
				dialog.setFormName(ContextBase.getFormName(node));
			}
		}
		dialog.setHelpId("ui.preferences");
		dialog.showDialog();
	}
}
