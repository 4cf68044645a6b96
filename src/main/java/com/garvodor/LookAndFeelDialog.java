/*
 * Dialog that edits one look and feel loaded from a JAR. The fields are filled from a
 * JarClassInfo, and the user edits the name, class and license code. On OK the class is first
 * loaded from the JAR to check that it is a LookAndFeel. After the dialog closes, getLookAndFeel
 * builds a new info from the fields, keeping the JAR path it was opened with.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.LookAndFeel;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a look and feel added on the Look and Feels page: its name, its class in the JAR and the
 * license code that the user has for it.
 */
class LookAndFeelDialog
	extends HeaderPanel
{
	/**
	 * Kept from the opened info because the dialog has no field for it; both the OK check and the
	 * returned info use it.
	 */
	private final String jarPath;
	private final TextField nameField = new TextField();
	private final TextField classField = new TextField();
	private final TextField licenseCodeField = new TextField();

	LookAndFeelDialog( Component parent, JarClassInfo info ) {
		super( parent );
		jarPath = info.jarPath;

		initComponents();

		setHelpId( "ui.preferences.lookandfeels" );
		nameField.setText( info.name );
		classField.setText( info.className );
		licenseCodeField.setText( info.licenseCode );
	}

	/**
	 * The edited look and feel; an empty license code is none.
	 */
	JarClassInfo getLookAndFeel() {
		JarClassInfo info = new JarClassInfo();
		info.name = nameField.getText();
		info.className = classField.getText();
		info.jarPath = jarPath;
		info.licenseCode = StringUtils.emptyToNull( licenseCodeField.getText() );
		return info;
	}

	/**
	 * Stays open while the class is no look and feel of the JAR.
	 */
	@Override
	public void onOk() {
		String className = classField.getText();
		// A short-lived class loader over the JAR, whose parent is the dialog's own loader so both
		// sides see the same LookAndFeel class. try-with-resources closes it, releasing the JAR
		// file, whatever the outcome.
		try( URLClassLoader loader = new URLClassLoader( new URL[] { new File( jarPath ).toURI().toURL() }, getClass().getClassLoader() ) ) {
			// Loads without initializing, so no static code of the checked class runs just to test
			// its type.
			if( !LookAndFeel.class.isAssignableFrom( Class.forName( className, false, loader ) ) ) {
				MessageDialog.showInformation( this, getTitle(), Messages2.format( Messages2.LAF_CLASS_NOT_IMPLEMENTED, className, LookAndFeel.class.getName() ) );
				return;
			}
		} catch( Exception | LinkageError ex ) {
			MessageDialog.showInformation( this, getTitle(), Messages2.format( Messages2.LAF_CLASS_NOT_FOUND, className, jarPath ) );
			return;
		}
		// Reached only when the class loads and is a LookAndFeel subtype.
		super.onOk();
	}

	private void initComponents() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		MnemonicLabel classLabel = new MnemonicLabel();
		MnemonicLabel licenseCodeLabel = new MnemonicLabel();

		//---- this ----
		setTitle( Messages2.lookup( Messages2.LAF_TITLE_EDIT ) );
		setTitleText( Messages2.lookup( Messages2.LAF_TITLE_EDIT ) );
		setDescriptionText( "Specify the name, class and license code of the look and feel." );

		Container contentPanel = getContentPanel();
		// Two columns, labels then fields sized 300 that take any extra width, with one row per
		// field.
		contentPanel.setLayout( new MigLayout( "insets 0", "[][300,grow,fill]", "[][][]" ) );

		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		contentPanel.add( nameLabel, "cell 0 0" );
		contentPanel.add( nameField, "cell 1 0" );

		classLabel.setTextWithMnemonic( "&Class name:" );
		classLabel.setLabelFor( classField );
		contentPanel.add( classLabel, "cell 0 1" );
		contentPanel.add( classField, "cell 1 1" );

		licenseCodeLabel.setTextWithMnemonic( "&License code:" );
		licenseCodeLabel.setLabelFor( licenseCodeField );
		contentPanel.add( licenseCodeLabel, "cell 0 2" );
		contentPanel.add( licenseCodeField, "cell 1 2" );
	}
}
