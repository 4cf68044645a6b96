/*
 * Preferences page backed by two stores: the auto-externalize flag and bundle format live in the
 * user Preferences node, while the excluded properties, the init method flag and the templates
 * live in the I18nPreferences of the scope given to load. load must run before loadValues,
 * isModified or saveValues, since those read settings. The excluded properties are edited in a
 * ListEditor whose entries carry the property name as both name and value; updateButtons keeps
 * Add, Edit and Remove in line with its selection and the page's enabled state.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of the localization: the properties that are not externalized and the
 * templates of the generated code, kept in {@link I18nPreferences}, and the defaults of new forms
 * and bundles (auto-externalize, bundle format).
 */
public class LocalizationPage
	extends DialogBase
{
	/**
	 * The bundle format is stored under this key as "xml", or is absent for .properties.
	 */
	private static final String BUNDLE_FORMAT_KEY = "chooser.properties.format";

	/**
	 * Null until load is called for a scope.
	 */
	private I18nPreferences settings;

	private final MnemonicCheckBox autoExternalizeCheck = new MnemonicCheckBox();
	private final MnemonicRadioButton propertiesRadio = new MnemonicRadioButton();
	private final MnemonicRadioButton xmlRadio = new MnemonicRadioButton();
	private final MnemonicLabel excludedLabel = new MnemonicLabel();
	/**
	 * Entries use the name as their value too, so the list holds plain names.
	 */
	final ListEditor excludedList = new ListEditor() {
		@Override
		ListEntry createEntry( String name ) {
			return new ListEntry( name, name );
		}
	};
	private final ActionButton addButton = new ActionButton();
	private final ActionButton editButton = new ActionButton();
	private final ActionButton removeButton = new ActionButton();
	private final MnemonicCheckBox initMethodCheck = new MnemonicCheckBox();
	private final MnemonicLabel bundleFormatLabel = new MnemonicLabel();
	private final TextField bundleFormatField = new TextField();
	private final MnemonicLabel stringFormatLabel = new MnemonicLabel();
	private final TextField stringFormatField = new TextField();

	public LocalizationPage() {
		autoExternalizeCheck.setTextWithMnemonic( "&Auto-externalize strings of new forms" );
		propertiesRadio.setTextWithMnemonic( "New bundles as .&properties" );
		xmlRadio.setTextWithMnemonic( "New bundles as .&xml" );
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add( propertiesRadio );
		formatGroup.add( xmlRadio );
		excludedLabel.setTextWithMnemonic( "E&xcluded properties:" );
		excludedLabel.setLabelFor( excludedList.list );
		addButton.setTextWithMnemonic( "A&dd..." );
		editButton.setTextWithMnemonic( "&Edit..." );
		removeButton.setTextWithMnemonic( "&Remove" );
		initMethodCheck.setTextWithMnemonic( "&Generate initComponentsI18n() method" );
		bundleFormatLabel.setTextWithMnemonic( "'get&Bundle' template:" );
		bundleFormatLabel.setLabelFor( bundleFormatField );
		stringFormatLabel.setTextWithMnemonic( "'get&String' template:" );
		stringFormatLabel.setLabelFor( stringFormatField );

		// The scroll pane spans three rows beside the stacked buttons; the last row grows, so the
		// buttons stay at the top.
		excludedList.setLayout( new MigLayout( "insets 0", "[grow,fill][fill]", "[top][top][top,grow]" ) );
		excludedList.list.setVisibleRowCount( 6 );
		excludedList.add( new JScrollPane( excludedList.list ), "cell 0 0 1 3,grow" );
		excludedList.add( addButton, "cell 1 0" );
		excludedList.add( editButton, "cell 1 1" );
		excludedList.add( removeButton, "cell 1 2" );

		Container contentPane = getContentPane();
		// The fifth row grows and fills, so the excluded list takes any extra height of the page.
		contentPane.setLayout( new MigLayout( "insets 0", "[][300,grow,fill]", "[][][]para[][grow,fill]para[][][]" ) );
		contentPane.add( autoExternalizeCheck, "cell 0 0 2 1" );
		contentPane.add( propertiesRadio, "cell 0 1 2 1" );
		contentPane.add( xmlRadio, "cell 0 2 2 1" );
		contentPane.add( excludedLabel, "cell 0 3 2 1" );
		contentPane.add( excludedList, "cell 0 4 2 1" );
		contentPane.add( initMethodCheck, "cell 0 5 2 1" );
		contentPane.add( bundleFormatLabel, "cell 0 6" );
		contentPane.add( bundleFormatField, "cell 1 6" );
		contentPane.add( stringFormatLabel, "cell 0 7" );
		contentPane.add( stringFormatField, "cell 1 7" );

		addButton.addActionListener( e -> addExcluded() );
		editButton.addActionListener( new RenameAction( excludedList ) );
		removeButton.addActionListener( new RemoveSelectedAction( excludedList ) );
		// Each selection change recomputes the button states.
		excludedList.list.addListSelectionListener( e -> updateButtons() );
	}

	private void addExcluded() {
		ExcludedPropertyPanel dialog = new ExcludedPropertyPanel( excludedList );
		dialog.setTitle( Strings.get( 1536 ) );
		// Any close other than OK adds nothing.
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// The new entry goes to the end of the list and is selected and scrolled into view.
		ListEntry entry = excludedList.createEntry( dialog.getExcludedKey() );
		excludedList.listModel.addElement( entry );
		excludedList.list.setSelectedValue( entry, true );
	}

	private void updateButtons() {
		boolean enabled = isControlsEnabled();
		int selected = excludedList.list.getSelectedIndices().length;
		addButton.setEnabled( enabled );
		// Edit needs exactly one selected entry, Remove at least one, and all three need enabled
		// controls.
		editButton.setEnabled( enabled && selected == 1 );
		removeButton.setEnabled( enabled && selected > 0 );
	}

	private String[] getExcludedProperties() {
		// Keys come in list order; since isModified compares them with Arrays.equals, reordering
		// counts as a change.
		String[] keys = new String[excludedList.listModel.size()];
		for( int i = 0; i < keys.length; i++ )
			keys[i] = ((ListEntry) excludedList.listModel.get( i )).name;
		return keys;
	}

	private static Preferences userPrefs() {
		return DesignerSettings.getUserPreferences();
	}

	@Override
	protected void load( SettingsScope scope ) {
		settings = I18nPreferences.getInstance( scope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope scope ) {
		return I18nPreferences.isSettingsEnabled( scope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope scope, boolean enabled ) {
		I18nPreferences.setSettingsEnabled( enabled, scope );
	}

	@Override
	public boolean isModified() {
		// Each control is compared with its stored value; template fields go through emptyToNull
		// so an empty field equals an unset template, and the xml radio is compared with whether
		// the stored format is "xml".
		return autoExternalizeCheck.isSelected() != userPrefs().getBoolean( NewFormOptionsPanel.I18N_AUTO_EXTERNALIZE_PREF_KEY, NewFormOptionsPanel.DEFAULT_AUTO_EXTERNALIZE ) ||
			xmlRadio.isSelected() != "xml".equals( userPrefs().get( BUNDLE_FORMAT_KEY, null ) ) ||
			!Arrays.equals( getExcludedProperties(), settings.getExcludedProperties() ) ||
			initMethodCheck.isSelected() != settings.isUseI18nInitMethod() ||
			!StringUtils.safeEquals( StringUtils.emptyToNull( bundleFormatField.getText() ), settings.getJavaBundleFormat() ) ||
			!StringUtils.safeEquals( StringUtils.emptyToNull( stringFormatField.getText() ), settings.getJavaStringFormat() );
	}

	@Override
	protected void resetToDefaults() {
		// Only the controls change; nothing is stored until saveValues.
		autoExternalizeCheck.setSelected( NewFormOptionsPanel.DEFAULT_AUTO_EXTERNALIZE );
		propertiesRadio.setSelected( true );
		excludedList.listModel.clear();
		initMethodCheck.setSelected( false );
		bundleFormatField.setText( null );
		stringFormatField.setText( null );
	}

	@Override
	protected void loadValues() {
		autoExternalizeCheck.setSelected( userPrefs().getBoolean( NewFormOptionsPanel.I18N_AUTO_EXTERNALIZE_PREF_KEY, NewFormOptionsPanel.DEFAULT_AUTO_EXTERNALIZE ) );
		(("xml".equals( userPrefs().get( BUNDLE_FORMAT_KEY, null ) )) ? xmlRadio : propertiesRadio).setSelected( true );
		// The list is cleared first so loading twice does not duplicate entries.
		excludedList.listModel.clear();
		for( String key : settings.getExcludedProperties() )
			excludedList.listModel.addElement( excludedList.createEntry( key ) );
		initMethodCheck.setSelected( settings.isUseI18nInitMethod() );
		bundleFormatField.setText( settings.getJavaBundleFormat() );
		stringFormatField.setText( settings.getJavaStringFormat() );
	}

	@Override
	protected void saveValues() {
		PreferencesUtils.putBooleanOrRemove( userPrefs(), NewFormOptionsPanel.I18N_AUTO_EXTERNALIZE_PREF_KEY,
			autoExternalizeCheck.isSelected(), NewFormOptionsPanel.DEFAULT_AUTO_EXTERNALIZE );
		// .properties is stored as no value, which loadValues reads back as .properties.
		PreferencesUtils.putStringOrRemove( userPrefs(), BUNDLE_FORMAT_KEY, xmlRadio.isSelected() ? "xml" : null, null );
		settings.setExcludedProperties( getExcludedProperties() );
		settings.setUseI18nInitMethod( initMethodCheck.isSelected() );
		// Empty template fields are stored as null.
		settings.setJavaBundleFormat( StringUtils.emptyToNull( bundleFormatField.getText() ) );
		settings.setJavaStringFormat( StringUtils.emptyToNull( stringFormatField.getText() ) );
		// flush runs after all setters so the scope's settings are written out together.
		settings.flush();
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// The auto-externalize check and format radios are not in this list, so they keep their
		// state; the Add, Edit and Remove states come from updateButtons.
		ColorUtils.setEnabled( enabled, new Component[] { excludedLabel, excludedList.list, initMethodCheck,
			bundleFormatLabel, bundleFormatField, stringFormatLabel, stringFormatField } );
		updateButtons();
	}
}
