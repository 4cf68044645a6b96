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
	static {
		registerPages( ClassTreeRegistry.getInstance() );
	}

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
	 * Registers the pages of the preferences dialog, each with its help id.
	 */
	static void registerPages( ClassTreeRegistry pages ) {
		pages.addClass( page( "formlayout", PreferenceKeys2.FORM_LAYOUT, PreferencesStrings.PAGE_FORMLAYOUT, DefaultPropertiesDialog.class ) );
		pages.addClass( page( "java", PreferenceKeys2.JAVA, PreferencesStrings.PAGE_JAVA_CODE, JavaCodeGenPanel.class ) );
		pages.register( "java", page( "templates", PreferenceKeys2.JAVA_TEMPLATES, PreferencesStrings.PAGE_TEMPLATES, CodeTemplatesPanel.class ) );
		pages.register( "java", page( "layout", PreferenceKeys2.JAVA_LAYOUT, PreferencesStrings.PAGE_LAYOUT_MANAGERS, LayoutPreferencesPanel.class ) );
		pages.register( "java", page( "codestyle", PreferenceKeys2.JAVA_CODE_STYLE, PreferencesStrings.PAGE_CODE_STYLE, TextFileSettingsPanel.class ) );
		pages.addClass( page( "searchpaths", PreferenceKeys2.SEARCH_PATHS, PreferencesStrings.PAGE_BEANINFO_PATHS, SearchPathPanel.class ) );
	}

	private static ComponentTreeNode2 page( String id, String helpId, int nameKey, Class<?> pageClass ) {
		return new ComponentTreeNode2( id, helpId, PreferencesStrings.getString( nameKey ), pageClass );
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
