package com.garvodor;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.prefs.Preferences;

/**
 * Shows messages through the help system, loading the help system on first use.
 */
public class HelpNotifier extends ToolkitHost {
	/** The application name. */
	private final String appName;

	/** The help set name. */
	private final String helpSetName;

	/** The prefix used for status messages. */
	private final String messagePrefix;

	/** The preferences node. */
	private final Preferences preferences;


	/**
	 * Creates a help notifier with the given properties.
	 */
	public HelpNotifier(String appName, String helpSetName, String messagePrefix, Preferences preferences) {
		this.appName = appName;
		this.helpSetName = helpSetName;
		this.messagePrefix = messagePrefix;
		this.preferences = preferences;
	}


	/** {@inheritDoc} */
	@Override
	public void showStatus(String message) {
		// The prefix is added only when both prefix and message are non-null; a null message is
		// passed on unchanged.
		if (messagePrefix != null && message != null)
			message = messagePrefix.concat(message);

		// Be resilient in the face of failed loads.
		if (!ensureHelpLoaded())
			return;

		// The active window may be null when none of this application's windows is active.
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		HelpSystem.getInstance().showStatus(window, message);
	}


	/** Returns whether help is available, creating the help system if necessary. */
	private boolean ensureHelpLoaded() {
		// Once created, the shared instance short-circuits every later call.
		if (HelpSystem.getInstance() != null)
			return true;

		// Lazily create a default help system.
		try {
			HelpSystem system = new HelpSystem(
					HelpNotifier.class.getClassLoader(),
					ResourceStrings.formatString(256, new Object[] {appName}),
					helpSetName,
					ResourceStrings.getString(258),
					ResourceStrings.getString(259),
					preferences);
			// Installed only if construction succeeds. After a failure the instance stays null, so
			// the next call retries and reports again.
			HelpSystem.setInstance(system);
		} catch (Exception failure) {
			// Any exception during construction ends up as an information dialog with no parent.
			reportHelpLoadFailure();
			return false;
		}

		return true;
	}


	/** Shows a message in the event that help is unavailable. */
	private void reportHelpLoadFailure() {
		MessageDialog.showInformation(null,
				ResourceStrings.formatString(256, new Object[] {appName}),
				ResourceStrings.getString(257));
	}
}
