/*
 * Edits code-generation preferences for several layout managers in one settings panel. load
 * fetches the five settings objects for a scope; loadValues copies their values into the controls
 * and remembers the package name; isModified compares the controls with the settings; saveValues
 * writes each group back and flushes it. Enabling or disabling a scope is applied to all five
 * settings objects together. updateControlStates keeps the transparent-panel box and the reset
 * button in step with the other controls. The package field falls back to a fixed default package
 * when no name is stored.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Panel shown in layout preferences.
 *
 */
public class LayoutPreferencesPanel
	extends DialogBase
{

	/**
	 * Choice labels for the generation style combo; the int stored with each label is what
	 * groupPrefs saves and what isModified compares, with 0 as the default.
	 */
	private static final NamedValue[] generationStyles = {
		new NamedValue( "(use source compatibility)", 0 ),
		new NamedValue( "Java 6 Code", 1 ),
		new NamedValue( "Swing Layout Library", 2 ),
	};

	private MigLayoutSettings2 migPrefs;
	private BuilderSettings formPrefs;
	private GridBagLayoutSettings gridBagPrefs;
	private GroupLayoutPrefs groupPrefs;
	private PackagePrefs packagePrefs;

	/**
	 * Package name as last loaded or saved, kept so isModified can detect edits in the package
	 * field without reading the settings again.
	 */
	private String packageName;

	public LayoutPreferencesPanel() {
		initComponents();

		generationStyleCombo.setItems( generationStyles );
		generationStyleCombo.setRawIntValue( 0 );

		// The hint link stays hidden; it is still enabled and disabled together with the other
		// controls.
		javaPrefsHint.setVisible( false );

		panelBuilderBox.addActionListener( e -> updateControlStates() );

		// Each edit to the package field rechecks whether the reset button should be enabled.
		packageField.addChangeListener( e -> {
			updateControlStates();
		} );

		// Reset restores the default package and puts focus back into the field.
		resetButton.addActionListener( e -> {
			packageField.setText( "info.clearthought.layout" );
			packageField.requestFocusInWindow();
		} );
	}

	@Override
	protected void load( SettingsScope settingsScope ) {
		// Must run before loadValues, isModified or saveValues, which all read these fields
		// without null checks.
		migPrefs = MigLayoutSettings2.getInstance( settingsScope );
		formPrefs = BuilderSettings.getInstance( settingsScope );
		gridBagPrefs = GridBagLayoutSettings.getSettings( settingsScope );
		groupPrefs = GroupLayoutPrefs.getInstance( settingsScope );
		packagePrefs = PackagePrefs.getInstance( settingsScope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope settingsScope ) {
		// A scope counts as enabled when any one of the five settings groups is enabled for it.
		return MigLayoutSettings2.isEnabled( settingsScope ) ||
			BuilderSettings.isEnabled( settingsScope ) ||
			GridBagLayoutSettings.isEnabled( settingsScope ) ||
			GroupLayoutPrefs.isEnabled( settingsScope ) ||
			PackagePrefs.isEnabled( settingsScope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope settingsScope, boolean enabled ) {
		MigLayoutSettings2.setEnabled( enabled, settingsScope );
		BuilderSettings.setEnabled( enabled, settingsScope );
		GridBagLayoutSettings.setEnabled( enabled, settingsScope );
		GroupLayoutPrefs.setEnabled( enabled, settingsScope );
		PackagePrefs.setEnabled( enabled, settingsScope );
	}

	@Override
	public boolean isModified() {
		// The package check uses the remembered packageName, so field text equal to the loaded
		// default still counts as unmodified.
		return apiConstraintsBox.isSelected() != migPrefs.isGenerateApiConstraints() ||
			panelBuilderBox.isSelected() != formPrefs.isGenerateBuilderCode() ||
			transparentPanelBox.isSelected() != formPrefs.isTransparentBuilderPanel() ||
			emptyGridBagConstraintsBox.isSelected() != gridBagPrefs.isEmptyGbcConstructor() ||
			generationStyleCombo.getIntValue() != groupPrefs.getGenerationStyle() ||
			!packageField.getText().equals( packageName );
	}

	@Override
	protected void resetToDefaults() {
		// Only the controls change here; the settings stay untouched until saveValues runs.
		apiConstraintsBox.setSelected( false );
		panelBuilderBox.setSelected( false );
		transparentPanelBox.setSelected( false );
		emptyGridBagConstraintsBox.setSelected( false );
		generationStyleCombo.setIntValue( 0 );
		packageField.setText( "info.clearthought.layout" );
		updateControlStates();
	}

	@Override
	protected void loadValues() {
		apiConstraintsBox.setSelected( migPrefs.isGenerateApiConstraints() );
		panelBuilderBox.setSelected( formPrefs.isGenerateBuilderCode() );
		transparentPanelBox.setSelected( formPrefs.isTransparentBuilderPanel() );
		emptyGridBagConstraintsBox.setSelected( gridBagPrefs.isEmptyGbcConstructor() );
		generationStyleCombo.setIntValue( groupPrefs.getGenerationStyle() );
		// When no package is stored, the default package is shown and remembered as packageName.
		packageName = StringUtils.defaultString( packagePrefs.getPackageName(), "info.clearthought.layout" );
		packageField.setText( packageName );
		updateControlStates();
	}

	@Override
	protected void saveValues() {
		migPrefs.setGenerateApiConstraints( apiConstraintsBox.isSelected() );
		migPrefs.flush();

		formPrefs.setGenerateBuilderCode( panelBuilderBox.isSelected() );
		formPrefs.setTransparentBuilderPanel( transparentPanelBox.isSelected() );
		formPrefs.flush();

		gridBagPrefs.setEmptyGbcConstructor( emptyGridBagConstraintsBox.isSelected() );
		gridBagPrefs.flush();

		groupPrefs.setGenerationStyle( generationStyleCombo.getIntValue() );
		groupPrefs.flush();

		packageName = packageField.getText();
		// packageName keeps the raw field text for isModified, while the stored value goes through
		// nullIfDefault with the default package.
		packagePrefs.setPackageName( StringUtils.nullIfDefault( packageName, "info.clearthought.layout" ) );
		packagePrefs.flush();
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// transparentPanelBox and resetButton are left out of this list because
		// updateControlStates sets their enabled state from the other controls.
		ColorUtils.setEnabled( enabled, new Component[] {
			apiConstraintsBox,
			panelBuilderBox,
			emptyGridBagConstraintsBox,
			generationStyleLabel, generationStyleCombo, javaPrefsHint,
			packageLabel, packageField,
		} );
		updateControlStates();
	}

	private void updateControlStates() {
		boolean enabled = isControlsEnabled();

		// Example: with controls enabled and the PanelBuilder box unchecked, the transparent box
		// is disabled; it follows the PanelBuilder box.
		transparentPanelBox.setEnabled( enabled && panelBuilderBox.isSelected() );
		// Enabled only when the controls are enabled and the field text differs from the default
		// package.
		resetButton.setEnabled( enabled && !packageField.getText().equals( "info.clearthought.layout" ) );
	}

	private void initComponents() {
		TitleLabel migLabel = new TitleLabel();
		apiConstraintsBox = new MnemonicCheckBox();
		TitleLabel formLabel = new TitleLabel();
		panelBuilderBox = new MnemonicCheckBox();
		transparentPanelBox = new MnemonicCheckBox();
		TitleLabel gridBagLabel = new TitleLabel();
		emptyGridBagConstraintsBox = new MnemonicCheckBox();
		TitleLabel groupLabel = new TitleLabel();
		generationStyleLabel = new MnemonicLabel();
		generationStyleCombo = new ValueComboBox2();
		javaPrefsHint = new HyperlinkLabel();
		TitleLabel tableLabel = new TitleLabel();
		packageLabel = new MnemonicLabel();
		packageField = new TextField();
		resetButton = new ActionButton();

		//======== this ========
		setShowBorder(false);
		Container contentPane = getContentPane();
		// Four columns: a fixed indent, labels, a growing field column and a column for the reset
		// button. There are twelve rows, with paragraph gaps before each section title. hidemode 3
		// lets the hidden hint in row 9 take no space.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]0" +
			"[]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[]" +
			"[]para" +
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]rel/2" +
			"[center]para" +
			"[center]" +
			"[center]"));

		//---- migLabel ----
		migLabel.setText("MigLayout");
		// Section titles span all four columns from column 0, while options start at column 1 so
		// they sit after the indent column.
		contentPane.add(migLabel, "cell 0 0 4 1");

		//---- apiConstraintsBox ----
		apiConstraintsBox.setTextWithMnemonic("Use &API constraints in generated code");
		contentPane.add(apiConstraintsBox, "cell 1 1 3 1");

		//---- formLabel ----
		formLabel.setText("FormLayout (JGoodies)");
		contentPane.add(formLabel, "cell 0 2 4 1");

		//---- panelBuilderBox ----
		panelBuilderBox.setTextWithMnemonic("Use Panel&Builder in generated code");
		contentPane.add(panelBuilderBox, "cell 1 3 3 1");

		//---- transparentPanelBox ----
		transparentPanelBox.setTextWithMnemonic("Make anonymous PanelBuilder JPanel transparent");
		contentPane.add(transparentPanelBox, "cell 1 4 3 1");

		//---- gridBagLabel ----
		gridBagLabel.setText("GridBagLayout");
		contentPane.add(gridBagLabel, "cell 0 5 4 1");

		//---- emptyGridBagConstraintsBox ----
		emptyGridBagConstraintsBox.setTextWithMnemonic("Use &empty GridBagConstraints constructor");
		contentPane.add(emptyGridBagConstraintsBox, "cell 1 6 3 1");

		//---- groupLabel ----
		groupLabel.setText("GroupLayout");
		contentPane.add(groupLabel, "cell 0 7 4 1");

		//---- generationStyleLabel ----
		generationStyleLabel.setTextWithMnemonic("&Generation Style:");
		generationStyleLabel.setLabelFor(generationStyleCombo);
		contentPane.add(generationStyleLabel, "cell 1 8");
		contentPane.add(generationStyleCombo, "cell 2 8");

		//---- javaPrefsHint ----
		javaPrefsHint.setText("<html>See <a href=\"java\">Java Code Generator</a> preferences.</html>");
		contentPane.add(javaPrefsHint, "cell 2 9");

		//---- tableLabel ----
		tableLabel.setText("TableLayout");
		contentPane.add(tableLabel, "cell 0 10 4 1");

		//---- packageLabel ----
		packageLabel.setTextWithMnemonic("&Package:");
		packageLabel.setLabelFor(packageField);
		contentPane.add(packageLabel, "cell 1 11");

		//---- packageField ----
		packageField.setColumns(20);
		contentPane.add(packageField, "cell 2 11");

		//---- resetButton ----
		resetButton.setTextWithMnemonic("R&eset");
		contentPane.add(resetButton, "cell 3 11");
	}

	/**
	 * These control fields are assigned in initComponents, which the constructor calls before
	 * touching any of them.
	 */
	private MnemonicCheckBox apiConstraintsBox;
	private MnemonicCheckBox panelBuilderBox;
	private MnemonicCheckBox transparentPanelBox;
	private MnemonicCheckBox emptyGridBagConstraintsBox;
	private MnemonicLabel generationStyleLabel;
	private ValueComboBox2 generationStyleCombo;
	private HyperlinkLabel javaPrefsHint;
	private MnemonicLabel packageLabel;
	private TextField packageField;
	private ActionButton resetButton;
}
