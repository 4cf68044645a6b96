/*
 * Binds the update settings panel to the "updates" preferences node: refreshFields loads the check
 * flag, the frequency and the proxy into the panel, isModified compares the panel with the stored
 * values, and saveSettings writes them back. The proxy is stored as the string form of
 * ProxySettings with its password Base64-encoded, and the static getters let other code read the
 * stored settings without the page.
 */
package com.garvodor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.prefs.Preferences;

/**
 * Preferences page of the update check and the HTTPS proxy that reaches the update server; the
 * settings are kept in the "updates" node of the user preferences, where "Check for Updates"
 * reads the proxy.
 */
public class UpdatePage
	extends UpdateSettingsPanel
{
	private static final String CHECK_KEY = "check";
	private static final String FREQUENCY_KEY = "frequency";
	private static final String PROXY_KEY = "proxy";

	public UpdatePage() {
		super( false );
	}

	/**
	 * Looks the node up on every call, from the designer registered at that time.
	 */
	private static Preferences prefs() {
		return DesignerRegistry.getDesigner().getPreferences().node( "updates" );
	}

	/**
	 * The stored proxy settings; their password is encoded.
	 */
	static ProxySettings getProxySettings() {
		return new ProxySettings( prefs().get( PROXY_KEY, null ) );
	}

	/**
	 * Whether the designer checks for updates on its own.
	 */
	static boolean isCheckEnabled() {
		// Defaults to true, so checking stays on until the user turns it off.
		return prefs().getBoolean( CHECK_KEY, true );
	}

	/**
	 * Does nothing, because checkForUpdates attaches the status panel itself before it queues a
	 * check.
	 */
	@Override
	protected void attachStatusPanel( PopupRequest statusPanel ) {
	}

	@Override
	public boolean isModified() {
		// Uses the same defaults as refreshFields (true, 1, no proxy), so an untouched page
		// compares equal to the stored values.
		return checkUpdatesBox.isSelected() != isCheckEnabled() ||
			frequencyBox.getIntValue() != prefs().getInt( FREQUENCY_KEY, 1 ) ||
			!StringUtils.safeEquals( getSettings().toString(), prefs().get( PROXY_KEY, null ) );
	}

	@Override
	protected void refreshFields() {
		checkUpdatesBox.setSelected( isCheckEnabled() );
		frequencyBox.setIntValue( prefs().getInt( FREQUENCY_KEY, 1 ) );
		setSettings( getProxySettings() );
	}

	@Override
	protected void saveSettings() {
		PreferencesUtils.putBooleanOrRemove( prefs(), CHECK_KEY, checkUpdatesBox.isSelected(), true );
		PreferencesUtils.putIntOrRemove( prefs(), FREQUENCY_KEY, frequencyBox.getIntValue(), 1 );
		// Stores the ProxySettings string form, which getProxySettings parses back, so the two
		// forms must stay in step.
		PreferencesUtils.putStringOrRemove( prefs(), PROXY_KEY, getSettings().toString(), null );
	}

	@Override
	protected String encodePassword( String password ) {
		// E.g. "ab" is UTF-8 bytes 0x61 0x62 and encodes to "YWI="; null stays null.
		return (password != null) ? Base64.getEncoder().encodeToString( password.getBytes( StandardCharsets.UTF_8 ) ) : null;
	}

	@Override
	protected String decodePassword( String password ) {
		return decode( password );
	}

	static String decode( String password ) {
		// Base64 decoding throws IllegalArgumentException for a string that is not valid Base64.
		return (password != null) ? new String( Base64.getDecoder().decode( password ), StandardCharsets.UTF_8 ) : null;
	}

	@Override
	protected void checkForUpdates( PopupRequest statusPanel, Runnable onEnd ) {
		FormPopupSupport.attach( statusPanel );
		// Queues a check with the proxy now in the panel rather than the stored one, so unsaved
		// proxy changes take part in the check.
		FormPopupSupport.queue( true, statusPanel, onEnd, getSettings() );
	}

	@Override
	protected long getLastCheckedTime() {
		return FormPopupSupport.getLastCheckTime();
	}
}
