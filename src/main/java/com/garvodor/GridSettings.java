/*
 * Stores the null layout's snap-to-grid flag and x/y grid step in Preferences, one cached instance
 * per settings scope through PreferencesCache. Values are read once when the instance is built;
 * each setter updates the field and the stored value together, removing the key when the value
 * equals its default.
 */
package com.garvodor;

import java.awt.Point;
import java.util.prefs.Preferences;

/**
 * Snap-to-grid settings for the null layout.
 */
class GridSettings
	extends PreferencesCache
{
	/**
	 * Key that identifies this class's cached instances and enable flag.
	 */
	public static final Object settingsClassKey = GridSettings.class;

	private static final String nullLayoutKey = "designer/nulllayout";
	private static final String settingsEnabledKey = "_settingsEnabled";
	private static final String snapToGridKey = "snaptogrid";
	private static final String gridStepXKey = "gridstepx";
	private static final String gridStepYKey = "gridstepy";

	static final boolean DEFAULT_SNAP_TO_GRID = true;
	static final int DEFAULT_GRID_STEP = 5;

	static GridSettings forPreferences(SettingsScope scope) {
		return getInstance(GridSettings.class, settingsClassKey, nullLayoutKey, settingsEnabledKey, scope);
	}

	/**
	 * Settings count as enabled for a scope when a cached instance exists for it.
	 */
	static boolean isEnabled(SettingsScope scope) {
		return hasInstance(settingsClassKey, scope);
	}

	static void setEnabled(boolean enabled, SettingsScope scope) {
		setPreferenceFlag(enabled, settingsClassKey, nullLayoutKey, settingsEnabledKey, scope);
	}

	/**
	 * The field initializer runs after super(preferences), so the inherited preferences field is
	 * already set here.
	 */
	private boolean snapToGrid = preferences.getBoolean(snapToGridKey, DEFAULT_SNAP_TO_GRID);
	private Point gridStep = new Point();

	private GridSettings(Preferences preferences) {
		super(preferences);

		gridStep.x = this.preferences.getInt(gridStepXKey, DEFAULT_GRID_STEP);
		gridStep.y = this.preferences.getInt(gridStepYKey, DEFAULT_GRID_STEP);
	}

	@Override
	protected void remove() {
		// Removes only the three value keys, so later reads fall back to the defaults.
		PreferencesUtils.removeKeys(preferences, new String[] { snapToGridKey, gridStepXKey, gridStepYKey });
	}

	boolean isSnapToGrid() {
		return snapToGrid;
	}

	void setSnapToGrid(boolean snapToGrid) {
		this.snapToGrid = snapToGrid;
		// Storing the default true removes the key instead of writing it.
		PreferencesUtils.putBooleanOrRemove(preferences, snapToGridKey, snapToGrid, DEFAULT_SNAP_TO_GRID);
	}

	Point getGridStep() {
		// Returns the live Point; changing it alters the field but stores nothing, so callers must
		// go through setGridStep to persist.
		return gridStep;
	}

	void setGridStep(Point gridStep) {
		// Keeps the caller's Point itself; each coordinate equal to 5 removes its key.
		this.gridStep = gridStep;
		PreferencesUtils.putIntOrRemove(preferences, gridStepXKey, gridStep.x, DEFAULT_GRID_STEP);
		PreferencesUtils.putIntOrRemove(preferences, gridStepYKey, gridStep.y, DEFAULT_GRID_STEP);
	}
}
