/*
 * Edits the default column and row specs used for new grid columns and rows, stored per settings
 * scope through GridDefaultSettings. load fetches the settings object for a scope. loadValues and
 * resetToDefaults push specs into the two GridBagSpecPanel editors, and saveValues writes the
 * panel specs back and flushes. load must run before isModified, loadValues or saveValues, since
 * all three read the settings field it sets. Enabling or disabling a scope is delegated to
 * GridDefaultSettings, and the labels and panels are greyed together.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

public class DefaultPropertiesDialog
	extends DialogBase
{
	/**
	 * Settings of the currently loaded scope; null until load has been called.
	 */
	private GridDefaultSettings settings;

	private MnemonicLabel columnLabel;
	private GridBagSpecPanel columnProperties;
	private MnemonicLabel rowLabel;
	private GridBagSpecPanel rowProperties;

	public DefaultPropertiesDialog() {
		initComponents();
	}


	@Override
	protected void load(SettingsScope scope) {
		settings = GridDefaultSettings.load( scope );
	}

	@Override
	protected boolean isScopeEnabled(SettingsScope scope) {
		return GridDefaultSettings.contains( scope );
	}

	@Override
	protected void setScopeEnabled(SettingsScope scope, boolean flush) {
		GridDefaultSettings.remove( flush, scope );
	}


	/**
	 * Specs are compared by their string form, so two specs that print the same count as
	 * unchanged.
	 */
	@Override
	public boolean isModified() {
		// changed only if not equals settings
		return !columnProperties.getGridBagSpec().toString().equals( settings.getColumnSpec().toString() )
			|| !rowProperties.getGridBagSpec().toString().equals( settings.getRowSpec().toString() );
	}

	@Override
	protected void resetToDefaults() {
		columnProperties.showSpecSummary( GridDefaultSettings.DEFAULT_COLUMN_SPEC );
		rowProperties.showSpecSummary( GridDefaultSettings.DEFAULT_ROW_SPEC );
	}

	@Override
	protected void loadValues() {
		columnProperties.showSpecSummary( settings.getColumnSpec() );
		rowProperties.showSpecSummary( settings.getRowSpec() );
	}

	@Override
	protected void saveValues() {
		settings.setColumnSpec( columnProperties.getGridBagSpec() );
		settings.setRowSpec( rowProperties.getGridBagSpec() );
		// Flushed only after both specs are set, so this call never writes out just one of them.
		settings.flush();
	}

	@Override
	protected void setControlsEnabled(boolean enable) {
		ColorUtils.setEnabled( enable, new Component[] { columnLabel, columnProperties, rowLabel, rowProperties } );
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitleLabel titleLabel = new TitleLabel();
		columnLabel = new MnemonicLabel();
		columnProperties = new GridBagSpecPanel();
		rowLabel = new MnemonicLabel();
		rowProperties = new GridBagSpecPanel();

		//======== this ========
		setShowBorder( false );
		Container contentPane = getContentPane();
		// Column 0 is a fixed indent with no gap before the label column 1. Column 2 grows, so the
		// spec panels take the spare width. The title spans columns 0 through 2.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[fill]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- titleLabel ----
		titleLabel.setText("Default properties for new columns/rows");
		contentPane.add(titleLabel, "cell 0 0 3 1");

		//---- columnLabel ----
		columnLabel.setTextWithMnemonic("Column:");
		contentPane.add(columnLabel, "cell 1 1");

		//---- columnProperties ----
		columnProperties.setTitle("Default Column Properties");
		columnProperties.setAutoSize(true);
		contentPane.add(columnProperties, "cell 2 1");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic("Row:");
		contentPane.add(rowLabel, "cell 1 2");

		//---- rowProperties ----
		rowProperties.setTitle("Default Row Properties");
		rowProperties.setMnemonicIndex(1);
		contentPane.add(rowProperties, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
