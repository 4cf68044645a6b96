package com.garvodor;

import java.awt.Component;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of MigLayout: whether the generated code uses the API constraints, kept in
 * {@link MigLayoutSettings2}.
 */
public class MigLayoutPage
	extends DialogBase
{
	private MigLayoutSettings2 settings;

	private final MnemonicCheckBox apiConstraintsCheck = new MnemonicCheckBox();

	public MigLayoutPage() {
		apiConstraintsCheck.setTextWithMnemonic( "Generate &API constraints (LC, AC, CC) instead of strings" );
		getContentPane().setLayout( new MigLayout( "insets 0", "[]", "[]" ) );
		getContentPane().add( apiConstraintsCheck, "cell 0 0" );
	}

	@Override
	protected void load( SettingsScope scope ) {
		settings = MigLayoutSettings2.getInstance( scope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope scope ) {
		return MigLayoutSettings2.isEnabled( scope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope scope, boolean enabled ) {
		MigLayoutSettings2.setEnabled( enabled, scope );
	}

	@Override
	public boolean isModified() {
		return apiConstraintsCheck.isSelected() != settings.isGenerateApiConstraints();
	}

	@Override
	protected void resetToDefaults() {
		apiConstraintsCheck.setSelected( MigLayoutSettings2.DEFAULT_GENERATE_API_CONSTRAINTS );
	}

	@Override
	protected void loadValues() {
		apiConstraintsCheck.setSelected( settings.isGenerateApiConstraints() );
	}

	@Override
	protected void saveValues() {
		settings.setGenerateApiConstraints( apiConstraintsCheck.isSelected() );
		settings.flush();
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		ColorUtils.setEnabled( enabled, new Component[] { apiConstraintsCheck } );
	}
}
