/*
 * Checks the shared helpers with round trips and worked numbers. Client-property entries and proxy
 * settings are written with toString and read back through their string constructors. The entry
 * list is filtered for a component class, grid snapping is traced with numbers, and theme colors
 * are read from UIManager. The proxy and theme tests change JVM-wide state and restore it in
 * finally blocks.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * Rules of the shared helpers that client properties, proxy settings, grid snapping and theme
 * colors rest on.
 */
class UtilTest
{
	@Test
	void clientPropertyEntryRoundTripKeepsSeparatorsAndNulls() {
		// Commas, a semicolon and a backslash inside fields, plus a null condition, make the round
		// trip cover values that could otherwise split fields or be lost.
		ClassFilteredEntry entry = new ClassFilteredEntry( "a,b", "java.lang.String",
			new String[] { "javax.swing.JButton", "x;y" }, null, new String[] { "o\\1" }, true );
		ClassFilteredEntry copy = new ClassFilteredEntry( entry.toString() );
		assertEquals( entry, copy );
		assertNull( copy.condition );

		// only three fields: the rest takes its defaults
		ClassFilteredEntry shortEntry = new ClassFilteredEntry( "k,t," );
		assertNull( shortEntry.classNames );
		assertNull( shortEntry.options );
		assertFalse( shortEntry.optional );
	}

	@Test
	void classSpecificClientPropertyWinsOverGenericOne() {
		ClassFilteredEntry generic = new ClassFilteredEntry( "k", "t", null, null, null, false );
		ClassFilteredEntry forButtons = new ClassFilteredEntry( "k", "t2", new String[] { "javax.swing.AbstractButton" }, null, null, false );
		ClassFilteredEntry other = new ClassFilteredEntry( "o", "t", null, null, null, false );
		ClassFilteredEntry[] entries = { generic, forButtons, other };

		// a superclass in the list matches; the generic entry with the same key is dropped
		assertEquals( Arrays.asList( forButtons, other ), Arrays.asList( ClassFilteredEntry.forClass( entries, JButton.class ) ) );
		// String is no AbstractButton, so the generic entry stays, and input order is kept in both
		// results.
		assertEquals( Arrays.asList( generic, other ), Arrays.asList( ClassFilteredEntry.forClass( entries, String.class ) ) );
	}

	@Test
	void proxySettingsRoundTripAndApply() {
		ProxySettings settings = new ProxySettings( true, "proxy;host", "8080", true, "user", null );
		ProxySettings copy = new ProxySettings( settings.toString() );
		assertEquals( "proxy;host", copy.proxyHost );
		assertEquals( "8080", copy.proxyPort );
		assertTrue( copy.useAuthentication );
		assertNull( copy.password );
		// Disabled settings with no fields give null text, not an empty string.
		assertNull( new ProxySettings( false, null, null, false, null, null ).toString() );

		try {
			copy.apply( null );
			assertEquals( "proxy;host", System.getProperty( "https.proxyHost" ) );
			// Settings read from null text clear the proxy host property when applied.
			new ProxySettings( null ).apply( null );
			assertNull( System.getProperty( "https.proxyHost" ) );
		} finally {
			System.clearProperty( "https.proxyHost" );
			System.clearProperty( "https.proxyPort" );
			java.net.Authenticator.setDefault( null );
		}
	}

	@Test
	void snapRoundsToNearestGridLineInUnscaledUnits() {
		// 15 lies halfway between 10 and 20 and rounds up, while 14 rounds down to 10.
		assertEquals( 20, SnapUtil.roundToGrid( 15, 0, 10 ) );
		assertEquals( 10, SnapUtil.roundToGrid( 14, 0, 10 ) );
		// With origin 3 the grid lines are 3, 13 and 23, and 13 is the nearest to 12.
		assertEquals( 13, SnapUtil.roundToGrid( 12, 3, 10 ) );
		// scale 2: 34 screen pixels are 17 units, snapped to 20 units = 40 pixels
		assertEquals( 40, SnapUtil.snapToGrid( 34, 0, 10, 2f ) );
		// With grid size 1 the value 7 comes back unchanged at scale 2, although 7 pixels are 3.5
		// units.
		assertEquals( 7, SnapUtil.snapToGrid( 7, 0, 1, 2f ) );
	}

	@Test
	void themeColorFollowsKeyFallbackKeyAndDefault() {
		// put returns the previous value, so finally can restore it.
		Object old = UIManager.put( "UtilTest.color", Color.green );
		try {
			assertEquals( Color.green.getRGB(), new ThemeColor( "UtilTest.color", Color.black ).getRGB() );
			// The first key is missing, so the fallback key supplies green.
			assertEquals( Color.green.getRGB(), new ThemeColor( "UtilTest.missing", "UtilTest.color", Color.black ).getRGB() );
			assertEquals( Color.black.getRGB(), new ThemeColor( "UtilTest.missing", Color.black ).getRGB() );
		} finally {
			UIManager.put( "UtilTest.color", old );
		}
	}
}
