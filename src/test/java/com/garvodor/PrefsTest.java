/*
 * Checks that a project scope reads the user's grid settings until the project turns on its own,
 * that turning them on and off writes and then drops the project's values, and that project
 * preferences survive export to and import from an XML element. Each test calls init on the user
 * scope first, and the after-each hook resets the cache, so settings cached in one test never
 * answer in the next.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.prefs.InvalidPreferencesFormatException;

import org.jdom.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * User and project settings scopes, and project settings kept in the project file's XML.
 */
class PrefsTest
{
	/**
	 * Both scopes are lambdas over in-memory preference trees, so no real preferences store is
	 * touched; the user tree serves the whole class, while each test builds its own project tree.
	 */
	private final MemoryPreferences userPrefs = new MemoryPreferences( null, "" );
	private final SettingsScope user = () -> userPrefs;

	@AfterEach
	void reset() {
		// Runs after every test, so that the cache keeps no settings objects tied to this test's
		// preference trees.
		PreferencesCache.reset();
	}

	@Test
	void projectUsesUserSettingsUnlessItsOwnAreEnabled() {
		PreferencesCache.init( user );
		MemoryPreferences projectPrefs = new MemoryPreferences( null, "" );
		SettingsScope project = () -> projectPrefs;

		GridSettings.forPreferences( user ).setSnapToGrid( false );
		// With project settings not turned on, the project scope gets the very same object as the
		// user scope, so the false set through the user scope is also what the project sees.
		assertSame( GridSettings.forPreferences( user ), GridSettings.forPreferences( project ) );
		assertFalse( GridSettings.isEnabled( project ) );

		GridSettings.setEnabled( true, project );
		GridSettings own = GridSettings.forPreferences( project );
		// Once turned on, the project gets a settings object of its own that starts from defaults
		// rather than from the user's false, so snap-to-grid reads true here.
		assertTrue( own.isSnapToGrid() );
		assertTrue( GridSettings.isEnabled( project ) );
		own.setGridStep( new Point( 8, 5 ) );
		// Setting the step writes straight into the project's preference tree under
		// designer/nulllayout, here as gridstepx = 8.
		assertEquals( 8, projectPrefs.node( "designer/nulllayout" ).getInt( "gridstepx", 0 ) );
		// the default is not stored
		assertNull( projectPrefs.node( "designer/nulllayout" ).get( "gridstepy", null ) );

		// disabling drops the project's values and falls back to the user settings
		GridSettings.setEnabled( false, project );
		assertFalse( GridSettings.isEnabled( project ) );
		assertNull( projectPrefs.node( "designer/nulllayout" ).get( "gridstepx", null ) );
		// The fallback is the user object again, so the false set at the start shows through.
		assertFalse( GridSettings.forPreferences( project ).isSnapToGrid() );
	}

	@Test
	void projectSettingsSurviveSaveAndLoad() throws Exception {
		PreferencesCache.init( user );
		MemoryPreferences saved = new MemoryPreferences( null, "" );
		saved.put( "description", "demo" );
		PreferencesUtils.putStringArray( saved, "sourcefolders", new String[] { "src", "gen" } );
		// Turning settings on writes into the same tree that the export below reads, so the grid
		// node is part of what gets saved.
		GridSettings.setEnabled( true, () -> saved );
		GridSettings.forPreferences( () -> saved ).setGridStep( new Point( 3, 4 ) );

		Element root = new Element( "project" );
		PreferencesXml.exportPreferences( saved, root );
		MemoryPreferences loaded = new MemoryPreferences( null, "" );
		PreferencesXml.importPreferences( root, loaded );
		PreferencesCache.init( user );

		assertEquals( "demo", loaded.get( "description", null ) );
		assertEquals( 2, PreferencesUtils.getStringArray( loaded, "sourcefolders" ).length );
		assertTrue( loaded.nodeExists( "designer/nulllayout" ) );
		assertEquals( new Point( 3, 4 ), GridSettings.forPreferences( () -> loaded ).getGridStep() );
		// A fresh tree has neither nodes nor keys, so the checks on loaded show that the import
		// created them.
		assertFalse( new MemoryPreferences( null, "" ).nodeExists( "designer" ) );
		assertTrue( new MemoryPreferences( null, "" ).isEmpty() );
		assertFalse( loaded.isEmpty() );
	}

	@Test
	void importRejectsEntryWithoutValue() {
		Element root = new Element( "project" );
		Element entry = new Element( "entry" );
		entry.setAttribute( "key", "description" );
		root.addContent( entry );
		// An entry element with a key but no value attribute makes the whole import fail with the
		// standard invalid-format exception.
		assertThrows( InvalidPreferencesFormatException.class,
			() -> PreferencesXml.importPreferences( root, new MemoryPreferences( null, "" ) ) );
	}
}
