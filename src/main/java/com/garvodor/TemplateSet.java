/*
 * Keeps code templates as built-in names, whose default texts are resources under resourcePath,
 * plus preference entries that override built-in texts or add new names. getTemplateText prefers
 * the stored text and falls back to the resource, which is read once and cached. setTemplate
 * removes the stored entry when the text equals the resource again, so going back to the default
 * leaves nothing in preferences. flush pushes changes to the backing store and ignores failures.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Code templates: the built-in ones, whose texts are resources and can be changed, and templates
 * that the user adds (for other superclasses). Changed and added texts are kept in preferences.
 */
class TemplateSet
{
	/** display names of the built-in templates whose names are no class names */
	private static final String[][] LABELS = {
		{ "_header", "File header" },
		{ "_class", "Class" },
		{ "_empty_class", "Nested class" },
		{ "_component_initialization", "Component initialization" },
		{ "_component_i18n_initialization", "Component i18n initialization" },
		{ "_component_binding_initialization", "Component binding initialization" },
		{ "_variables_declaration", "Variables declaration" },
		{ "_event_handler_body", "Event handler body" },
	};

	private final String[] builtInNames;
	private final String resourcePath;
	private final Preferences node;
	private final HashMap<String, String> builtInTexts = new HashMap<>();

	TemplateSet( String[] builtInNames, String resourcePath, Preferences node ) {
		this.builtInNames = builtInNames;
		this.resourcePath = resourcePath;
		this.node = node;
	}

	/**
	 * The built-in templates, then the added ones in alphabetical order.
	 */
	String[] getTemplateNames() {
		ArrayList<String> names = new ArrayList<>( Arrays.asList( builtInNames ) );
		try {
			// Preference keys hold both overridden built-in names and added names; the contains
			// check keeps overridden built-ins at their fixed place. If the store cannot be read,
			// only the built-in names are returned.
			String[] keys = node.keys();
			Arrays.sort( keys );
			for( String key : keys ) {
				if( !names.contains( key ) )
					names.add( key );
			}
		} catch( BackingStoreException ex ) {
			// only the built-in templates
		}
		return names.toArray( new String[names.size()] );
	}

	String getTemplateText( String name ) {
		// For a name that is neither stored nor built in, the fallback is null, so the result is
		// null.
		return node.get( name, getBuiltInText( name ) );
	}

	boolean isBuiltIn( String name ) {
		return Arrays.asList( builtInNames ).contains( name );
	}

	/**
	 * The text of the built-in template's resource; null if the name is not built in.
	 */
	String getBuiltInText( String name ) {
		if( !isBuiltIn( name ) )
			return null;
		// Caches per name, so each resource is read at most once per instance, as UTF-8 from the
		// class loader at resourcePath plus the name. A missing resource or a read error caches an
		// empty text.
		return builtInTexts.computeIfAbsent( name, n -> {
			try( InputStream in = TemplateSet.class.getClassLoader().getResourceAsStream( resourcePath + n ) ) {
				return (in != null) ? new String( in.readAllBytes(), StandardCharsets.UTF_8 ) : "";
			} catch( IOException ex ) {
				return "";
			}
		} );
	}

	/**
	 * Display name of a built-in template, or null.
	 */
	String getLocalizedText( String name ) {
		for( String[] label : LABELS ) {
			if( label[0].equals( name ) )
				return label[1];
		}
		return null;
	}

	/**
	 * Stores the text; a built-in template's own text is not stored.
	 */
	void setTemplate( String name, String text ) {
		// An added name always has its text stored, because getBuiltInText returns null for it.
		// The text must not be null, or equals throws.
		if( text.equals( getBuiltInText( name ) ) )
			node.remove( name );
		else
			node.put( name, text );
	}

	void removeTemplate( String name ) {
		// For a built-in name this drops only the override, so the resource text shows again.
		node.remove( name );
	}

	void flush() {
		try {
			node.flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}
}
