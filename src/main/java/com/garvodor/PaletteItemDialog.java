/*
 * Dialog that edits a palette item: load copies the item into four fields, store writes them back,
 * and OK is refused while the class field is blank. The browse button fills the class and type
 * fields from a class chooser.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for the name, class, description and kind (component, container, window or non-visual
 * bean) of a palette item.
 */
class PaletteItemDialog
	extends HeaderPanel
{
	/**
	 * The combo index is the item type in both load and store, so this order must match the type
	 * numbers.
	 */
	private static final String[] TYPE_NAMES = { "Component", "Container", "Window", "Non-visual bean" };

	private final FormContext2 designer;
	private final TextField nameField = new TextField();
	private final TextField classField = new TextField();
	private final TextField descriptionField = new TextField();
	private final JComboBox<String> typeCombo = new JComboBox<>( TYPE_NAMES );

	PaletteItemDialog( Component owner, FormContext2 designer ) {
		super( owner );
		this.designer = designer;
		setTitle( "Edit Palette Item" );
		setTitleText( "Edit Palette Item" );
		setDescriptionText( "Edit a bean of the palette" );
		classField.setColumns( 30 );

		ActionButton browseButton = new ActionButton();
		browseButton.setText( "..." );
		browseButton.addActionListener( e -> browse() );

		JPanel panel = getContentPanel();
		// Three columns: the label, a growing field, and a third column used only by the browse
		// button in row 1.
		panel.setLayout( new MigLayout( "insets 0", "[][grow,fill][]", "[][][][]" ) );
		addRow( panel, "&Name:", nameField, 0 );
		addRow( panel, "&Class:", classField, 1 );
		panel.add( browseButton, "cell 2 1" );
		addRow( panel, "&Description:", descriptionField, 2 );
		addRow( panel, "&Type:", typeCombo, 3 );
		setFocusComponent( nameField );
	}

	private static void addRow( JPanel panel, String label, Component field, int row ) {
		MnemonicLabel l = new MnemonicLabel();
		l.setTextWithMnemonic( label );
		l.setLabelFor( field );
		panel.add( l, "cell 0 " + row );
		panel.add( field, "cell 1 " + row );
	}

	/**
	 * Lets the user choose the class; its kind follows the chosen class.
	 */
	private void browse() {
		ClassChooserDialog dialog = new ClassChooserDialog( this, designer );
		dialog.setTitle( getTitle() );
		dialog.setTitleText( PaletteMessages.getString( PaletteMessages.ADD_BEANS_TITLE ) );
		dialog.setDescriptionText( PaletteMessages.getString( PaletteMessages.ADD_BEANS_HELP ) );
		if( dialog.showDialog() != 0 )
			return;

		// The name field is left unchanged; only the class and the type follow the chosen class.
		classField.setText( dialog.getSelectedItem().getItemClassName() );
		typeCombo.setSelectedIndex( dialog.getSelectedItem().getType() );
	}

	void load( PaletteItem item ) {
		nameField.setText( item.getName() );
		classField.setText( item.getItemClassName() );
		descriptionField.setText( item.getDescription() );
		typeCombo.setSelectedIndex( item.getType() );
	}

	void store( PaletteItem item ) {
		String className = classField.getText().trim();
		String name = nameField.getText().trim();
		item.setItemClassName( className );
		// An empty name falls back to the class name without its package, so "javax.swing.JButton"
		// gives "JButton".
		item.setName( name.isEmpty() ? StringUtils.unqualifiedClassName( className ) : name );
		// A blank description is stored as null.
		item.setDescription( StringUtils.emptyToNull( descriptionField.getText().trim() ) );
		item.setType( typeCombo.getSelectedIndex() );
	}

	@Override
	public void onOk() {
		// an item needs a class
		if( classField.getText().trim().isEmpty() ) {
			// The dialog stays open with focus on the class field, and super.onOk is not reached.
			classField.requestFocusInWindow();
			return;
		}
		super.onOk();
	}
}
