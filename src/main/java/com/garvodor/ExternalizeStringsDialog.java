/*
 * Dialog that lets the user pick a resource bundle, a key prefix and a locale, and tick which form
 * strings to move into the bundle. The constructor builds the widgets first. It then reads the
 * form's message service to set readOnly and the starting prefix, and wires listeners so prefix
 * edits filter the strings table and locale changes update it. On OK, when readOnly is set, the
 * bundle name is validated and the settings are saved to the message service before the table data
 * is refreshed.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

public class ExternalizeStringsDialog
	extends HeaderPanel
{
	/**
	 * Action keys for the two extra buttons; handleButtonAction routes them and passes every other
	 * key to the base class.
	 */
	private static final int ACTION_SELECT_ALL = 100;
	private static final int ACTION_DESELECT_ALL = 101;

	private final FormContext2 formContext;
	/**
	 * True when the message service is not enabled. When false, the bundle name controls are
	 * disabled and the auto-externalize box is hidden. When true, onOk validates and stores the
	 * settings, and the bundle chooser reloads locales.
	 */
	private final boolean readOnly;

	private MnemonicLabel bundleNameLabel;
	private TextField bundleNameField;
	private BundleNameAction bundleChooser;
	private MnemonicLabel prefixLabel;
	private TextField prefixField;
	private MnemonicCheckBox noPrefixCheckBox;
	private MnemonicCheckBox autoExternalizeCheckBox;
	private LocaleComboBox localeComboBox;
	private PropertyTable stringsTable;

	public ExternalizeStringsDialog( Component parent, FormContext2 formContext ) {
		super( parent );
		this.formContext = formContext;

		// The widgets must exist before the code below reads or wires them.
		initComponents();
		setHelpId( "ui.localization.externalize_strings" );

		MessageService preferences = formContext.getMessageService();
		String prefix = preferences.getKeyPrefix();
		readOnly = !preferences.isEnabled();

		bundleChooser.setContext( formContext.getProject(), formContext.getFormFile() );

		// reload the available locales when the bundle file changes
		bundleChooser.addPropertyChangeListener( "bundleFile", e -> {
			// Locales are reloaded only when readOnly is set, and they are looked up from the
			// chosen file's parent and path.
			if( readOnly ) {
				FileResource resource = (FileResource) e.getNewValue();
				Locale[] locales = ResourceBundleCache.getInstance().getAvailableLocales( resource.getParent(), resource.getPath() );
				localeComboBox.setLocales( locales, null );
			}
		} );

		if( !readOnly ) {
			bundleNameField.setText( preferences.getBundleName() );
			bundleNameLabel.setEnabled( false );
			bundleNameField.setEnabled( false );
			bundleChooser.setEnabled( false );
			autoExternalizeCheckBox.setVisible( false );
		} else {
			// Here the prefix from the message service is replaced by the form file's path, when
			// there is a form file.
			FileResource bundleFile = formContext.getFormFile();
			if( bundleFile != null )
				prefix = bundleFile.getPath();
		}

		prefixField.setText( prefix );

		localeComboBox.initLocales( formContext );

		// The table is filled using the starting prefix, so this must run after the prefix is
		// settled; later changes reach the table through updatePrefix.
		stringsTable.initialize( true, formContext, prefix, formContext.getModel() );
		prefixField.addChangeListener( e -> {
			updatePrefix();
		} );
		noPrefixCheckBox.addActionListener( e -> {
			// Ticking no prefix locks the prefix field and filters with a null prefix.
			boolean enabled = !noPrefixCheckBox.isSelected();
			prefixLabel.setEnabled( enabled );
			prefixField.setEditable( enabled );
			updatePrefix();
		} );
		localeComboBox.addActionListener( e -> {
			NamedValue item = localeComboBox.getSelectedItem();
			if( item != null )
				stringsTable.updateLocale( (Locale) item.value );
		} );
	}

	private void updatePrefix() {
		stringsTable.applyFilter( getPrefix() );
	}

	private String getPrefix() {
		// Null means no prefix, so both the filter and the saved key prefix get null rather than
		// the field's text.
		return noPrefixCheckBox.isSelected() ? null : prefixField.getText();
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder buttons ) {
		buttons.addComponent( createButton( ACTION_SELECT_ALL, Strings.get( 768 ) ) );
		buttons.gapRelated();
		buttons.addComponent( createButton( ACTION_DESELECT_ALL, Strings.get( 769 ) ) );
		buttons.gapRelated();
		// The select and deselect buttons come before the base class's own buttons, each followed
		// by a related gap.
		super.layoutButtons( buttons );
	}

	@Override
	protected void handleButtonAction( int actionKey ) {
		if( actionKey == ACTION_SELECT_ALL )
			stringsTable.checkAll();
		else if( actionKey == ACTION_DESELECT_ALL )
			stringsTable.uncheckAll();
		else
			super.handleButtonAction( actionKey );
	}

	@Override
	public void onOk() {
		if( readOnly ) {
			String bundleName = bundleNameField.getText();
			// An invalid name shows a message and returns early, leaving the dialog open with
			// nothing saved.
			if( !FlagIcons.isValidBundleName( bundleName ) ) {
				MessageDialog.showInformation( this, getTitle(), FlagIcons.getInvalidBundleNameMessage( bundleName ) );
				return;
			}

			// store bundle name, auto-externalize flag and prefix
			MessageService preferences = formContext.getMessageService();
			preferences.setBundleName( bundleName );
			preferences.setAutoExternalize( autoExternalizeCheckBox.isSelected() );
			preferences.setKeyPrefix( getPrefix() );
			preferences.save( FlagIcons.SETTINGS_KEY, null, true );
		}

		// Runs in both cases, before the base class handles OK.
		stringsTable.refreshData();

		super.onOk();
	}

	private void initComponents() {
		bundleNameLabel = new MnemonicLabel();
		bundleNameField = new TextField();
		bundleChooser = new BundleNameAction();
		prefixLabel = new MnemonicLabel();
		prefixField = new TextField();
		noPrefixCheckBox = new MnemonicCheckBox();
		autoExternalizeCheckBox = new MnemonicCheckBox();
		MnemonicLabel localeLabel = new MnemonicLabel();
		localeComboBox = new LocaleComboBox();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		DesignScrollPane stringsScroll = new DesignScrollPane();
		stringsTable = new PropertyTable();

		//======== this ========
		setTitle( "Externalize Strings" );
		setTitleText( "Externalize Strings to a resource bundle" );
		setDescriptionText( "Move strings to a resource bundle for localization." );
		Container contentPane = getContentPanel();
		// Three columns, with the middle one growing. Six rows, with no gap before the
		// auto-externalize row, an unrelated gap before the locale row, and extra height going to
		// the strings table row.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[fill][grow,fill][fill]",
			// rows
			"[center][center]0[center]unrel[center][center][grow,fill]" ) );

		//---- bundleNameLabel ----
		bundleNameLabel.setTextWithMnemonic( "Resource bundle name:" );
		bundleNameLabel.setLabelFor( bundleNameField );
		contentPane.add( bundleNameLabel, "cell 0 0" );

		//---- bundleNameField ----
		bundleNameField.setSelectAllOnFocus( true );
		bundleNameField.setEditable( false );
		bundleNameField.setReadOnlyStyle( true );
		contentPane.add( bundleNameField, "cell 1 0" );
		bundleChooser.setNameField( bundleNameField );
		contentPane.add( bundleChooser, "cell 2 0" );

		//---- prefixLabel ----
		prefixLabel.setTextWithMnemonic( "&Prefix for generated keys:" );
		prefixLabel.setLabelFor( prefixField );
		contentPane.add( prefixLabel, "cell 0 1" );

		//---- prefixField ----
		prefixField.setColumns( 20 );
		prefixField.setSelectAllOnFocus( true );
		contentPane.add( prefixField, "cell 1 1" );

		//---- noPrefixCheckBox ----
		noPrefixCheckBox.setTextWithMnemonic( "&no prefix" );
		contentPane.add( noPrefixCheckBox, "cell 2 1,alignx left,growx 0" );

		//---- autoExternalizeCheckBox ----
		autoExternalizeCheckBox.setTextWithMnemonic( "&Auto-externalize strings on subsequent changes" );
		autoExternalizeCheckBox.setSelected( true );
		contentPane.add( autoExternalizeCheckBox, "cell 0 2 3 1,alignx left,growx 0,gapy rel" );

		//---- localeLabel ----
		localeLabel.setTextWithMnemonic( "Externalize strings to &locale:" );
		localeLabel.setLabelFor( localeComboBox );
		contentPane.add( localeLabel, "cell 0 3,alignx left,growx 0" );
		contentPane.add( localeComboBox, "cell 1 3,alignx left,growx 0" );

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic( "Strings to &externalize:" );
		stringsLabel.setLabelFor( stringsTable );
		contentPane.add( stringsLabel, "cell 0 4 3 1" );

		//======== stringsScroll ========
		stringsTable.setPreferredScrollableViewportSize( new Dimension( 650, 250 ) );
		stringsScroll.setViewportView( stringsTable );
		contentPane.add( stringsScroll, "cell 0 5 3 1" );
	}
}
