/*
 * Action that opens the settings dialog for the active window. Loading the class registers every
 * preferences page and its export entry in the shared ClassTreeRegistry once, and the constructor
 * adds the action as the preferences entry. showPreferences builds the dialog from that registry
 * and from the main designer's project and user settings. It can also preselect a page by name.
 */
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
		// Runs once when the class is initialized, so the registry is filled before
		// showPreferences can build a dialog from it.
		registerPages( ClassTreeRegistry.getInstance() );
	}

	public PreferencesAction( FormDesigner context ) {
		super( context );

		ComponentFlags.addActionEntry(
			this,
			ComponentFlags.ID_PREFERENCES );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// No page name is given, so no page is preselected.
		showPreferences( AppWindows.getActiveWindow(), null );
	}

	/**
	 * Registers the pages of the preferences dialog, each with its help id, and the entries that
	 * Export offers: the name of a page and the preferences nodes (below the user preferences)
	 * that its settings are kept in.
	 */
	static void registerPages( ClassTreeRegistry pages ) {
		pages.addClass( page( "general", PreferenceKeys2.GENERAL, PreferencesStrings.PAGE_GENERAL, GeneralPage.class ) );
		pages.addClass( page( "miglayout", PreferenceKeys2.MIG_LAYOUT, PreferencesStrings.PAGE_MIGLAYOUT, MigLayoutPage.class ) );
		pages.addClass( page( "formlayout", PreferenceKeys2.FORM_LAYOUT, PreferencesStrings.PAGE_FORMLAYOUT, FormLayoutPage.class ) );
		pages.addClass( page( "nulllayout", PreferenceKeys2.NULL_LAYOUT, PreferencesStrings.PAGE_NULL_LAYOUT, NullLayoutPage.class ) );
		pages.addClass( page( "gridbaglayout", PreferenceKeys2.GRID_BAG_LAYOUT, PreferencesStrings.PAGE_GRIDBAG, DefaultPropertiesDialog.class ) );
		pages.addClass( page( "localization", PreferenceKeys2.LOCALIZATION, PreferencesStrings.PAGE_LOCALIZATION, LocalizationPage.class ) );
		pages.addClass( page( "lookandfeels", PreferenceKeys2.LOOK_AND_FEELS, PreferencesStrings.PAGE_LOOK_AND_FEELS, LookAndFeelsPage.class ) );
		pages.addClass( page( "java", PreferenceKeys2.JAVA, PreferencesStrings.PAGE_JAVA_CODE, JavaCodeGenPanel.class ) );
		// These three pages go under the page with id "java", which is added just above, instead
		// of the top level.
		pages.register( "java", page( "templates", PreferenceKeys2.JAVA_TEMPLATES, PreferencesStrings.PAGE_TEMPLATES, CodeTemplatesPanel.class ) );
		pages.register( "java", page( "layout", PreferenceKeys2.JAVA_LAYOUT, PreferencesStrings.PAGE_LAYOUT_MANAGERS, LayoutPreferencesPanel.class ) );
		pages.register( "java", page( "codestyle", PreferenceKeys2.JAVA_CODE_STYLE, PreferencesStrings.PAGE_CODE_STYLE, TextFileSettingsPanel.class ) );
		pages.addClass( page( "clientproperties", PreferenceKeys2.PROPERTIES_VIEW, PreferencesStrings.PAGE_CLIENT_PROPERTIES, ClientPropertiesPage.class ) );
		pages.addClass( page( "nativelibrarypaths", PreferenceKeys2.NATIVE_LIBRARY_PATHS, PreferencesStrings.PAGE_NATIVE_LIBRARY_PATHS, NativeLibraryPathsPage.class ) );
		pages.addClass( page( "searchpaths", PreferenceKeys2.SEARCH_PATHS, PreferencesStrings.PAGE_BEANINFO_PATHS, SearchPathPanel.class ) );
		pages.addClass( page( "license", PreferenceKeys2.PREFERENCES, PreferencesStrings.PAGE_LICENSE, LicensePage.class ) );
		pages.addClass( page( "checkforupdates", PreferenceKeys2.CHECK_FOR_UPDATES, PreferencesStrings.PAGE_CHECK_UPDATES, UpdatePage.class ) );

		export( pages, PreferencesStrings.PAGE_GENERAL, "designer" );
		export( pages, PreferencesStrings.PAGE_MIGLAYOUT, "designer/miglayout" );
		export( pages, PreferencesStrings.PAGE_FORMLAYOUT, "designer/formlayout" );
		export( pages, PreferencesStrings.PAGE_NULL_LAYOUT, "designer/nulllayout" );
		export( pages, PreferencesStrings.PAGE_GRIDBAG, "designer/gridbaglayout" );
		// Unlike the others, this page lists two nodes in one comma-separated string.
		export( pages, PreferencesStrings.PAGE_LOCALIZATION, "designer, javacodegenerator" );
		export( pages, PreferencesStrings.PAGE_JAVA_CODE, "javacodegenerator" );
		export( pages, PreferencesStrings.PAGE_CLIENT_PROPERTIES, "designer/clientproperties" );
		export( pages, PreferencesStrings.PAGE_CHECK_UPDATES, "updates" );
	}

	private static void export( ClassTreeRegistry pages, int nameKey, String nodes ) {
		// Keyed by the localized page name, so a lookup must use the same translated string.
		pages.putProperty( PreferencesStrings.getString( nameKey ), nodes );
	}

	private static ComponentTreeNode2 page( String id, String helpId, int nameKey, Class<?> pageClass ) {
		// The node carries the translated name for display, next to the fixed id and help id.
		return new ComponentTreeNode2( id, helpId, PreferencesStrings.getString( nameKey ), pageClass );
	}

	public static void showPreferences(Component parent, String formName) {
		Designer mainDesigner = DesignerRegistry.getDesigner();
		ClassTreeRegistry treeRegistry = ClassTreeRegistry.getInstance();
		SettingsDialog dialog = new SettingsDialog(parent, treeRegistry, mainDesigner.getProjectSettings(), mainDesigner.getUserSettings());
		if (formName != null) {
			// A name that matches no node is ignored, and the dialog opens without a preselected
			// page.
			ComponentTreeNode2 node = treeRegistry.findByName(formName);
			if (node != null) {
				dialog.setFormName(ContextBase.getFormName(node));
			}
		}
		// The help id is the same whatever page was asked for.
		dialog.setHelpId("ui.preferences");
		dialog.showDialog();
	}
}
