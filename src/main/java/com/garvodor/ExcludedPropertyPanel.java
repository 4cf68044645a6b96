/*
 * Dialog content for editing an excluded-property key made of a property name and an optional
 * class name. getExcludedKey and setExcludedKey convert between the two text fields and a single
 * key string. The browse button opens a class chooser that fills the class field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

class ExcludedPropertyPanel
	extends HeaderPanel
{
	private TextField nameField;
	private TextField classField;
	private ActionButton browseButton;

	ExcludedPropertyPanel( Component parent ) {
		super( parent );

		initComponents();

		// Sets the help id this panel reports.
		setHelpId( "ui.preferences.localization" );

		browseButton.addActionListener( e -> onBrowse() );
	}

	String getExcludedKey() {
		String classNamePart = classField.getText();
		String name = nameField.getText();
		// For example, class "a.B" and name "text" give "a.B#text". An empty class field gives
		// just "text".
		return ((classNamePart.length() == 0)
			? name
			: classNamePart + '#' + name);
	}

	void setExcludedKey( String key ) {
		// The key is split at the last '#'. With no '#', hash is -1, so the whole key becomes the
		// name. A key starting with '#' gives no class and the rest as the name.
		int hash = key.lastIndexOf( '#' );
		classField.setText( (hash > 0) ? key.substring( 0, hash ) : null );
		nameField.setText( key.substring( hash + 1 ) );
	}

	private void onBrowse() {
		ClassChooserDialog dlg = new ClassChooserDialog( this );
		dlg.setTitle( Strings.get( 1538 ) );
		dlg.setTitleText( Strings.get( 1539 ) );
		dlg.setDescriptionText( Strings.get( 1540 ) );
		dlg.setShowAllClasses( false );
		// The chooser is limited to single selection of CLASS_KIND types, without showing all
		// classes.
		dlg.setBaseType( ComponentType.CLASS_KIND );
		dlg.setMultiSelection( false );

		// Cancelling leaves the class field unchanged.
		if( dlg.showDialog() != JOptionPane.OK_OPTION )
			return;

		classField.setText( dlg.getClassName() );
	}

	private void initComponents() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel classNameLabel = new MnemonicLabel();
		classField = new TextField();
		browseButton = new ActionButton();

		//---- this ----
		setDescriptionText("Specify a property that should be excluded from externalization.");
		setTitleText("Property name and class name");

		Container contentPanel = getContentPanel();
		// Column 1 is at least 250 wide and grows. The name field spans columns 1 and 2 because
		// its row has no button.
		contentPanel.setLayout(new MigLayout(
			"insets 0",
			"[][250,grow,fill][button:n,fill]",
			"[center][center]"));

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("&Property name:");
		nameLabel.setLabelFor(nameField);
		contentPanel.add(nameLabel, "cell 0 0");

		nameField.setSelectAllOnFocus(true);
		nameField.setColumns(20);
		contentPanel.add(nameField, "cell 1 0 2 1");

		//---- classNameLabel ----
		classNameLabel.setTextWithMnemonic("&Class name (optional):");
		classNameLabel.setLabelFor(classField);
		contentPanel.add(classNameLabel, "cell 0 1");

		classField.setColumns(20);
		contentPanel.add(classField, "cell 1 1");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		contentPanel.add(browseButton, "cell 2 1");
	}
}
