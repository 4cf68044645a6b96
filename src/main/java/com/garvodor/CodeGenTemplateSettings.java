/*
 * Cached preferences for code-generation templates, kept per settings scope under one shared lock.
 * load obtains the instance for a scope through the base class, isTemplatesEnabled asks the base
 * class whether one exists for that scope, and setTemplatesEnabled stores the enabling flag. Each
 * instance builds a template set from a fixed list of names, a classpath folder and the templates
 * preferences node, and remove deletes every key in that node.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class CodeGenTemplateSettings
	extends PreferencesCache
{
	/**
	 * The class object serves as the lock passed to every base-class cache call, so all callers
	 * synchronize on the same object.
	 */
	public static final Object LOCK = CodeGenTemplateSettings.class;

	private final static String CODEGEN_PREFS_KEY =  "javacodegenerator";
	private final static String TEMPLATES_ENABLED_KEY =  "_templatesSettingsEnabled";
	private final static String TEMPLATES_NODE_NAME =  "templates";
	private final static String[] TEMPLATE_NAMES = {
		"_header",
		"_class",
		"_empty_class",
		"_component_initialization",
		"_component_i18n_initialization",
		"_component_binding_initialization",
		"_variables_declaration",
		"_event_handler_body",
		"java.awt.Dialog",
		"java.awt.Frame",
		"java.awt.Window",
		"javax.swing.AbstractAction",
	};

	static CodeGenTemplateSettings load( SettingsScope scope ) {
		return getInstance( CodeGenTemplateSettings.class, LOCK, CODEGEN_PREFS_KEY, TEMPLATES_ENABLED_KEY, scope );
	}

	static boolean isTemplatesEnabled( SettingsScope scope ) {
		return hasInstance( LOCK, scope );
	}

	static void setTemplatesEnabled( boolean enabled, SettingsScope scope ) {
		setPreferenceFlag( enabled, LOCK, CODEGEN_PREFS_KEY, TEMPLATES_ENABLED_KEY, scope );
	}

	private final TemplateSet templates;

	private CodeGenTemplateSettings( Preferences node )
	{
		super(node);

		this.templates = new TemplateSet( TEMPLATE_NAMES, "com/garvodor/codegenerator/templates/", PreferencesRoot.node(TEMPLATES_NODE_NAME) );
	}

	@Override
	protected void remove() {
		// Backing-store failures are swallowed; if listing the keys fails, nothing is removed and
		// no error reaches the caller.
		try {
			Preferences node = PreferencesRoot.node( TEMPLATES_NODE_NAME );
			String[] keys = node.keys();
			for( String key : keys ) {
				node.remove( key );
			}
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	TemplateSet getTemplates() {
		return templates;
	}
}
