/*
 * Edits snap-to-grid and the x and y grid steps of the null layout for one settings scope. load
 * must run first, because it fetches the GridSettings that isModified, loadValues and saveValues
 * use; until then settings is null. loadValues fills the controls from the settings, isModified
 * compares the controls with them, and saveValues writes them back and flushes. Whether a scope is
 * enabled is stored in GridSettings directly.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of the null layout: snap to grid and the grid step, kept in {@link GridSettings}.
 */
public class NullLayoutPage
	extends DialogBase
{
	private GridSettings settings;

	private final MnemonicCheckBox snapToGridCheck = new MnemonicCheckBox();
	private final MnemonicLabel stepXLabel = new MnemonicLabel();
	private final IntSpinner stepXSpinner = new IntSpinner();
	private final MnemonicLabel stepYLabel = new MnemonicLabel();
	private final IntSpinner stepYSpinner = new IntSpinner();

	public NullLayoutPage() {
		snapToGridCheck.setTextWithMnemonic( "&Snap to grid" );
		stepXLabel.setTextWithMnemonic( "Grid step &x:" );
		stepXLabel.setLabelFor( stepXSpinner );
		stepYLabel.setTextWithMnemonic( "Grid step &y:" );
		stepYLabel.setLabelFor( stepYSpinner );
		// Each step ranges from 1 to 100 in steps of 1 and starts at
		// GridSettings.DEFAULT_GRID_STEP.
		stepXSpinner.setModel( new SpinnerNumberModel( GridSettings.DEFAULT_GRID_STEP, 1, 100, 1 ) );
		stepYSpinner.setModel( new SpinnerNumberModel( GridSettings.DEFAULT_GRID_STEP, 1, 100, 1 ) );

		Container contentPane = getContentPane();
		contentPane.setLayout( new MigLayout( "insets 0", "[][fill]", "[][][]" ) );
		// The check box spans both columns of the first row.
		contentPane.add( snapToGridCheck, "cell 0 0 2 1" );
		contentPane.add( stepXLabel, "cell 0 1" );
		contentPane.add( stepXSpinner, "cell 1 1" );
		contentPane.add( stepYLabel, "cell 0 2" );
		contentPane.add( stepYSpinner, "cell 1 2" );
	}

	@Override
	protected void load( SettingsScope scope ) {
		settings = GridSettings.forPreferences( scope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope scope ) {
		return GridSettings.isEnabled( scope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope scope, boolean enabled ) {
		GridSettings.setEnabled( enabled, scope );
	}

	@Override
	public boolean isModified() {
		// The page counts as changed when the check box differs, or when the step point differs in
		// x or y: steps 8,8 in the settings and 8,10 in the spinners compare unequal.
		return snapToGridCheck.isSelected() != settings.isSnapToGrid() || !getGridStep().equals( settings.getGridStep() );
	}

	@Override
	protected void resetToDefaults() {
		snapToGridCheck.setSelected( GridSettings.DEFAULT_SNAP_TO_GRID );
		stepXSpinner.setIntValue( GridSettings.DEFAULT_GRID_STEP );
		stepYSpinner.setIntValue( GridSettings.DEFAULT_GRID_STEP );
	}

	@Override
	protected void loadValues() {
		snapToGridCheck.setSelected( settings.isSnapToGrid() );
		stepXSpinner.setIntValue( settings.getGridStep().x );
		stepYSpinner.setIntValue( settings.getGridStep().y );
	}

	@Override
	protected void saveValues() {
		settings.setSnapToGrid( snapToGridCheck.isSelected() );
		// The two spinners are saved together as one Point, x from the first and y from the
		// second.
		settings.setGridStep( getGridStep() );
		// flush runs only after both values are set, so both reach the store together.
		settings.flush();
	}

	/**
	 * Reads the spinners, so the result reflects the controls, not the stored settings.
	 */
	private Point getGridStep() {
		return new Point( stepXSpinner.getIntValue(), stepYSpinner.getIntValue() );
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// All five controls, labels included, follow the scope's enabled state together.
		ColorUtils.setEnabled( enabled, new Component[] { snapToGridCheck, stepXLabel, stepXSpinner, stepYLabel, stepYSpinner } );
	}
}
