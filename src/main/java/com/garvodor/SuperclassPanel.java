/*
 * Row with a superclass name field and a browse button, built by buildUI before listeners are
 * attached. Browsing opens a class chooser limited to concrete classes and writes the picked class
 * name into the field, which is package-visible for the owning panel.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class SuperclassPanel
	extends JPanel
{
	final CodeTemplatesPanel owner;
	TextField		superclassField;
	private ActionButton browseButton;

	SuperclassPanel( CodeTemplatesPanel owner ) {
		this.owner = owner;

		buildUI();

		// register listeners
		this.browseButton.addActionListener( e -> openBrowseDialog() );
	}

	private void openBrowseDialog() {
		ClassChooserDialog	dialog = new ClassChooserDialog( this );
		dialog.setTitle( Messages5.getMessage( 262 ) );
		dialog.setTitleText( Messages5.getMessage( 263 ) );
		dialog.setDescriptionText( Messages5.getMessage( 264 ) );
		// Interfaces and abstract classes are hidden, so only classes that can be instantiated can
		// be chosen.
		dialog.setShowInterfaces( false );
		dialog.setBaseType( ComponentType.CLASS_KIND );
		dialog.setShowAbstractClasses( false );

		// show dialog
		if( dialog.showDialog() != 0 )
			return;

		superclassField.setText( dialog.getClassName() );
	}

	private void buildUI() {
		MnemonicLabel superclassLabel = new MnemonicLabel();
		superclassField = new TextField();
		browseButton = new ActionButton();

		// Three columns: the label, a growing field that fills its cell, and the button, all in
		// one vertically centred row.
		setLayout( new MigLayout( "insets 0", "[][grow,fill][]", "[center]" ) );

		//---- superclassLabel ----
		superclassLabel.setTextWithMnemonic( "&Superclass name:" );
		superclassLabel.setLabelFor( superclassField );
		add( superclassLabel, "cell 0 0" );

		//---- superclassField ----
		superclassField.setSelectAllOnFocus( true );
		superclassField.setColumns( 30 );
		add( superclassField, "cell 1 0" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		add( browseButton, "cell 2 0" );
	}
}
