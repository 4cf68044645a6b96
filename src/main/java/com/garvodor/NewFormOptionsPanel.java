/*
 * Builds the options part of the new-form dialog: a toolkit choice that swaps in an embedded
 * FormHost, and localization settings for bundle name, key prefix and auto-externalizing. One host
 * is created lazily for each toolkit and reused when that toolkit is chosen again, with the
 * current project passed along. Settings are loaded from user preferences during construction and
 * written back only after validateInput succeeds. getResult takes the current host's form model
 * and adds the localization choices to it.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for New Form dialog: user selects toolkit (Swing/JavaFX) and options
 * for strings externalization.
 */
@SuppressWarnings("serial")
public class NewFormOptionsPanel
	extends JPanel
{
	/**
	 * Keys under which the toolkit and localization choices are kept in the user preferences node.
	 */
	private static final String TOOLKIT_PREF_KEY = "newform.toolkit";
	private static final String I18N_ENABLED_PREF_KEY = "newform.i18n.enabled";
	static final String I18N_AUTO_EXTERNALIZE_PREF_KEY = "newform.i18n.autoexternalize";
	private static final String I18N_BUNDLE_NAME_PREF_KEY = "newform.i18n.bundlename";
	private static final String I18N_NO_PREFIX_PREF_KEY = "newform.i18n.noprefix";
	/**
	 * The same defaults serve as the fallback when loading and as the comparison value passed to
	 * the putXOrRemove helpers when saving.
	 */
	private static final boolean DEFAULT_I18N_ENABLED = false;
	static final boolean DEFAULT_AUTO_EXTERNALIZE = true;
	private static final boolean DEFAULT_NO_PREFIX = false;

	private final FormProject formSettings;
	private FileResource project;
	private final HelpIdProvider classNameSource;

	/**
	 * Holds the prefix this panel last wrote into the key prefix field. updateKeyPrefix overwrites
	 * the field only while its text still equals this value, so a prefix the user typed is kept.
	 */
	private String lastKeyPrefix;

	private ClassContext currentToolkit;
	private FormHost currentPanel;
	/**
	 * Both arrays are indexed in parallel with ToolkitRegistry.getToolkits(), and a slot stays
	 * null until that toolkit is first selected.
	 */
	private final FormHost[] toolkitPanels = new FormHost[ToolkitRegistry.getToolkits().length];
	private final JComponent[] toolkitComponents = new JComponent[ToolkitRegistry.getToolkits().length];

	public NewFormOptionsPanel( FormProject formSettings, FileResource project, HelpIdProvider classNameSource )
	{
		// Without explicit settings, the designer's project context for a null argument is used.
		if( formSettings == null )
			formSettings = DesignerRegistry.getDesigner().getProjectContext( null );

		this.formSettings = formSettings;
		this.project = project;
		this.classNameSource = classNameSource;

		initialize();
	}

	public void setProject( FileResource project )
	{
		// currentPanel is always set by the time this can run, because initialize selects a
		// toolkit.
		this.project = project;

		// update form model
		currentPanel.setPresenter( project );

		// update Browse button
		if( browseButton != null )
			browseButton.setContext( formSettings, project );
	}

	/**
	 * Returns new form model including localization options
	 */
	public AbstractFormBuilder getResult()
	{
		// The localization fields are set only when localization is enabled; otherwise the builder
		// keeps whatever values the host's model already holds.
		AbstractFormBuilder abstractFormBuilder = currentPanel.getFormModel();

		abstractFormBuilder.i18nEnabled = isI18nEnabled();
		if( abstractFormBuilder.i18nEnabled ) {
			abstractFormBuilder.autoExternalize = isAutoExternalize();
			abstractFormBuilder.bundleName = getBundleName();
			// Checking "no prefix" yields a null key prefix regardless of the field's text.
			abstractFormBuilder.keyPrefix = isNoPrefix() ? null : getKeyPrefix();
		}

		return abstractFormBuilder;
	}

	public FormLayoutManager getLayoutManager()
	{
		return currentPanel.getLayoutManager();
	}

	public boolean isI18nEnabled() {
		return i18nEnabledBox.isSelected();
	}

	public boolean isAutoExternalize() {
		return autoExternalizeBox.isSelected();
	}

	public boolean isNoPrefix() {
		return noPrefixBox.isSelected();
	}

	public String getBundleName() {
		return StringUtils.emptyToNull( bundleNameField.getText() );
	}

	public String getKeyPrefix() {
		return StringUtils.emptyToNull( keyPrefixField.getText() );
	}

	public void updateKeyPrefix()
	{
		// The class name from classNameSource is copied into the field only while localization is
		// on, prefixes are wanted, and the field is untouched since the last automatic fill.
		if( classNameSource != null && isI18nEnabled() && !isNoPrefix() &&
			StringUtils.safeEquals( lastKeyPrefix, getKeyPrefix() ) )
		{
			String clsName = StringUtils.emptyToNull( classNameSource.getHelpId() );
			keyPrefixField.setText( clsName );
			lastKeyPrefix = clsName;
		}
	}

	private void initialize()
	{
		// create components
		buildComponents();

		// select toolkit
		ClassContext selectedToolkit = null;

		// With a single toolkit the chooser is hidden and that toolkit is used. Otherwise the
		// saved toolkit name is matched against the registry, falling back to JavaFX.
		if( ToolkitRegistry.getToolkits().length == 1 )
			toolkitChooserPanel.setVisible( false ); // hide radio buttons if only one toolkit is available
		else {
			// get last used toolkit
			String toolkitName = DesignerSettings.getUserPreferences().get( TOOLKIT_PREF_KEY, null );
			if( toolkitName != null ) {
				for( ClassContext t : ToolkitRegistry.getToolkits() ) {
					if( t.getName().equals( toolkitName ) ) {
						selectedToolkit = t;
						break;
					}
				}
			}
			if( selectedToolkit == null )
				selectedToolkit = ToolkitRegistry.getJavaFxToolkit(); // default to JavaFX
		}
		// This also covers a registry that returns no JavaFX toolkit.
		if( selectedToolkit == null )
			selectedToolkit = ToolkitRegistry.getToolkits()[0]; // get first registered toolkit

		// The radio buttons are synced to the chosen toolkit by hand, since selectToolkit does not
		// touch them.
		javaFxButton.setSelected( selectedToolkit == ToolkitRegistry.getJavaFxToolkit() );
		swingButton.setSelected( selectedToolkit == ToolkitRegistry.getSwingToolkit() );
		selectToolkit( selectedToolkit );

		browseButton.setContext( formSettings, project );

		// add listeners
		javaFxButton.addActionListener( e -> selectToolkit( ToolkitRegistry.getJavaFxToolkit() ) );
		swingButton.addActionListener( e -> selectToolkit( ToolkitRegistry.getSwingToolkit() ) );

		// Turning localization on with an empty bundle name opens the bundle chooser right away
		// through doClick.
		i18nEnabledBox.addActionListener( e -> {
			updateEnabledState();
			updateKeyPrefix();

			// let the user choose a bundle if none is set yet
			if( i18nEnabledBox.isSelected() && bundleNameField.getText().length() == 0 )
				browseButton.doClick();
		} );

		noPrefixBox.addActionListener( e -> {
			updateEnabledState();
			updateKeyPrefix();

			// enable/disable key prefix field
			boolean noPrefix = noPrefixBox.isSelected();
			keyPrefixField.setEditable( !noPrefix );
		} );

		// load settings
		loadPreferences();

		// Loading preferences calls setSelected, which fires no action events, so the enabled
		// state is refreshed explicitly afterwards.
		updateEnabledState();
	}

	public boolean validateInput()
	{
		// The host's own validation runs first, and the bundle name is checked only when
		// localization is on. Preferences are saved only when every check passes, so a rejected
		// dialog leaves the stored choices untouched.
		if( !currentPanel.isDesigning() )
			return false;

		if( i18nEnabledBox.isSelected() ) {
			String bundleName = bundleNameField.getText();
			if( !FlagIcons.isValidBundleName( bundleName ) ) {
				MessageDialog.showInformation( this, Messages.getString( 1536 ), FlagIcons.getInvalidBundleNameMessage( bundleName ) );
				return false;
			}
		}

		savePreferences();

		return true;
	}

	private void selectToolkit( ClassContext toolkit )
	{
		// Selecting the already active toolkit does nothing, which also keeps repeated radio
		// clicks cheap.
		if( toolkit == null || currentToolkit == toolkit )
			return;

		currentToolkit = toolkit;
		int toolkitIndex = StringUtils.indexOf( ToolkitRegistry.getToolkits(), currentToolkit );

		// create/get design panel
		if( toolkitPanels[toolkitIndex] == null ) {
			// A host is created on first selection. A reused host gets the current project,
			// because setProject only updates the host that was showing at the time.
			toolkitPanels[toolkitIndex] = toolkit.newInstance(
					FormHost.class, formSettings, project, DesignerSettings.getUserPreferences() );
			toolkitComponents[toolkitIndex] = toolkitPanels[toolkitIndex].getDesignComponent();
		} else
			toolkitPanels[toolkitIndex].setPresenter( project );

		// update panel and layout
		currentPanel = toolkitPanels[toolkitIndex];
		// Only one host component is shown at a time, and listeners are notified after the swap.
		toolkitContainer.removeAll();
		toolkitContainer.add( toolkitComponents[toolkitIndex] );
		revalidate();
		repaint();

		ChangeNotifier.notifyChanged( this );
	}

	/**
	 * Returns the class name entered in the chooser when the dialog closes with result 0, and null
	 * otherwise.
	 */
	public static String showNewFormDialog(
		Component parent, ClassContext templateToolkit, FormProject formSettings, FileResource file )
	{
		ClassChooserDialog ccd = new ClassChooserDialog( parent, templateToolkit, formSettings );
		ccd.setTitle( Messages.getString( 1542 ) );
		ccd.setTitleText( Messages.getString( 1543 ) );
		ccd.setErrorMessage( Messages.getString( 1544 ) );
		ccd.setShowPackage( false );
		ccd.setContentPanel( new DialogPanel( templateToolkit, formSettings, file, null, true, null, null ) );

		return ccd.showDialog() == 0 ? ccd.getClassName() : null;
	}

	private void updateEnabledState()
	{
		// Every localization control follows the enable box, and the key prefix additionally
		// requires "no prefix" to be unchecked.
		boolean enabled = i18nEnabledBox.isSelected();

		autoExternalizeBox.setEnabled( enabled );

		bundleNameLabel.setEnabled( enabled );
		bundleNameField.setEnabled( enabled );
		browseButton.setEnabled( enabled );

		keyPrefixLabel.setEnabled( enabled && !noPrefixBox.isSelected() );
		keyPrefixField.setEditable( enabled && !noPrefixBox.isSelected() );
		noPrefixBox.setEnabled( enabled );
	}

	private void loadPreferences()
	{
		Preferences prefs = DesignerSettings.getUserPreferences();
		i18nEnabledBox.setSelected( prefs.getBoolean( I18N_ENABLED_PREF_KEY, DEFAULT_I18N_ENABLED ) );
		autoExternalizeBox.setSelected( prefs.getBoolean( I18N_AUTO_EXTERNALIZE_PREF_KEY, DEFAULT_AUTO_EXTERNALIZE ) );
		// A missing preference leaves the bundle name field without text.
		bundleNameField.setText( prefs.get( I18N_BUNDLE_NAME_PREF_KEY, null ) );
		noPrefixBox.setSelected( prefs.getBoolean( I18N_NO_PREFIX_PREF_KEY, DEFAULT_NO_PREFIX ) );
	}

	private void savePreferences()
	{
		Preferences prefs = DesignerSettings.getUserPreferences();
		// The current toolkit's name is stored so the next dialog preselects it.
		PreferencesUtils.putStringOrRemove( prefs, TOOLKIT_PREF_KEY, currentToolkit.getName(), null );
		PreferencesUtils.putBooleanOrRemove( prefs, I18N_ENABLED_PREF_KEY, i18nEnabledBox.isSelected(), DEFAULT_I18N_ENABLED );
		PreferencesUtils.putBooleanOrRemove( prefs, I18N_AUTO_EXTERNALIZE_PREF_KEY, autoExternalizeBox.isSelected(), DEFAULT_AUTO_EXTERNALIZE );
		PreferencesUtils.putStringOrRemove( prefs, I18N_BUNDLE_NAME_PREF_KEY, StringUtils.emptyToNull( bundleNameField.getText() ), null );
		PreferencesUtils.putBooleanOrRemove( prefs, I18N_NO_PREFIX_PREF_KEY, noPrefixBox.isSelected(), DEFAULT_NO_PREFIX );
	}

	public TextField getBundleNameField() {
		return bundleNameField;
	}

	private MnemonicRadioButton javaFxButton;
	private MnemonicRadioButton swingButton;
	private MnemonicCheckBox i18nEnabledBox;
	private MnemonicCheckBox autoExternalizeBox;
	private MnemonicLabel bundleNameLabel;
	private TextField bundleNameField;
	private BundleNameAction browseButton;
	private MnemonicCheckBox noPrefixBox;
	private MnemonicLabel keyPrefixLabel;
	private TextField keyPrefixField;
	private JPanel toolkitContainer;
	private JPanel toolkitChooserPanel;

	/**
	 * Builds the components and layout. The chooser occupies row 0, the host container spans both
	 * columns in row 1, and the localization header and panel follow below.
	 */
	private void buildComponents()
	{
		toolkitChooserPanel = new JPanel();
		MnemonicLabel toolkitLabel = new MnemonicLabel();
		javaFxButton = new MnemonicRadioButton();
		swingButton = new MnemonicRadioButton();
		toolkitContainer = new JPanel();
		HeaderLabel headerLabel1 = new HeaderLabel();
		JPanel i18nPanel = new JPanel();
		i18nEnabledBox = new MnemonicCheckBox();
		autoExternalizeBox = new MnemonicCheckBox();
		bundleNameLabel = new MnemonicLabel();
		bundleNameField = new TextField();
		browseButton = new BundleNameAction();
		keyPrefixLabel = new MnemonicLabel();
		keyPrefixField = new TextField();
		noPrefixBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[indent:indent,fill]0[82:n,grow,fill]",
			"[center]0[250,grow,fill]unrel[center][center]"));

		//======== toolkitChooserPanel ========
		{
			toolkitChooserPanel.setLayout(new MigLayout(
				"insets 0",
				"[100:n,fill][fill][fill]",
				"[center]"));

			//---- toolkitLabel ----
			toolkitLabel.setTextWithMnemonic("UI Toolkit:");
			toolkitChooserPanel.add(toolkitLabel, "cell 0 0");

			//---- javaFxButton ----
			javaFxButton.setTextWithMnemonic("JavaF&X");
			toolkitChooserPanel.add(javaFxButton, "cell 1 0");

			//---- swingButton ----
			swingButton.setTextWithMnemonic("S&wing");
			toolkitChooserPanel.add(swingButton, "cell 2 0");
		}
		add(toolkitChooserPanel, "cell 1 0,gapy null unrel");

		//======== toolkitContainer ========
		{
			toolkitContainer.setLayout(new BorderLayout());
		}
		add(toolkitContainer, "cell 0 1 2 1");

		//---- headerLabel1 ----
		headerLabel1.setText("Localization");
		add(headerLabel1, "cell 0 2 2 1");

		//======== i18nPanel ========
		{
			i18nPanel.setLayout(new MigLayout(
				"insets 0",
				"[left][grow,fill][button:n,fill]",
				"[center][center][center]"));

			//---- i18nEnabledBox ----
			i18nEnabledBox.setTextWithMnemonic("&Store strings in resource bundle (properties file)");
			i18nPanel.add(i18nEnabledBox, "cell 0 0 3 1,alignx left");

			//---- autoExternalizeBox ----
			autoExternalizeBox.setTextWithMnemonic("Auto-externalize strings");
			autoExternalizeBox.setSelected(true);
			// Placed in the same MigLayout cell as the enable box, so the two checkboxes share the
			// first row.
			i18nPanel.add(autoExternalizeBox, "cell 0 0 3 1,alignx left");

			//---- bundleNameLabel ----
			bundleNameLabel.setTextWithMnemonic("Resource bundle name:");
			bundleNameLabel.setLabelFor(bundleNameField);
			i18nPanel.add(bundleNameLabel, "cell 0 1");

			//---- bundleNameField ----
			bundleNameField.setEditable(false);
			bundleNameField.setSelectAllOnFocus(true);
			i18nPanel.add(bundleNameField, "cell 1 1");

			//---- browseButton ----
			browseButton.setNameField(bundleNameField);
			browseButton.setTextWithMnemonic("B&rowse...");
			i18nPanel.add(browseButton, "cell 2 1");

			//---- keyPrefixLabel ----
			keyPrefixLabel.setTextWithMnemonic("Prefix for generated &keys:");
			keyPrefixLabel.setLabelFor(keyPrefixField);
			i18nPanel.add(keyPrefixLabel, "cell 0 2");

			//---- keyPrefixField ----
			keyPrefixField.setColumns(20);
			keyPrefixField.setEnabled(true);
			i18nPanel.add(keyPrefixField, "cell 1 2");

			//---- noPrefixBox ----
			noPrefixBox.setTextWithMnemonic("no pref&ix");
			i18nPanel.add(noPrefixBox, "cell 2 2");
		}
		add(i18nPanel, "cell 1 3");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(javaFxButton);
		buttonGroup1.add(swingButton);
	}
}
