/*
 * Edits a palette category's name and description in a HeaderPanel dialog, and for a new category
 * also where to insert it. Before showing the dialog for a new category, the caller calls
 * initialize with the existing categories; load fills the fields from an item. After OK,
 * applyResult writes name and description back and getInsertIndex gives the chosen position. OK is
 * refused while the name is blank.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for the name and description of a palette category; for a new category also for its
 * position among the other categories.
 */
class NewItemDialog
	extends HeaderPanel
{
	private final boolean newItem;
	private final TextField nameField = new TextField();
	private final TextField descriptionField = new TextField();
	private final JComboBox<String> positionCombo = new JComboBox<>();

	NewItemDialog( Component owner, boolean newItem ) {
		super( owner );
		this.newItem = newItem;
		setTitle( PaletteMessages.getString( PaletteMessages.EDIT_CATEGORY_TITLE ) );
		setTitleText( PaletteMessages.getString( PaletteMessages.EDIT_CATEGORY_TITLE ) );
		setDescriptionText( PaletteMessages.getString( PaletteMessages.EDIT_CATEGORY_DESCRIPTION ) );
		nameField.setColumns( 30 );

		JPanel panel = getContentPanel();
		panel.setLayout( new MigLayout( "insets 0", "[][grow,fill]", "[][][]" ) );
		addRow( panel, "&Name:", nameField, 0 );
		addRow( panel, "&Description:", descriptionField, 1 );
		if( newItem )
			addRow( panel, "&Position:", positionCombo, 2 );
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
	 * Offers the positions before each of the categories and at the end; the category at the
	 * given index (or the end, if it is negative) is chosen.
	 */
	void initialize( FormElement[] items, int selectedIndex ) {
		// Old entries are removed first, so calling initialize again doesn't append a second list.
		positionCombo.removeAllItems();
		for( FormElement item : items )
			positionCombo.addItem( PaletteMessages.formatString( PaletteMessages.EDIT_CATEGORY_BEFORE, item.getName() ) );
		positionCombo.addItem( PaletteMessages.getString( PaletteMessages.EDIT_CATEGORY_END ) );
		// With three categories there are four entries; a selectedIndex of -1 selects index 3, the
		// end entry.
		positionCombo.setSelectedIndex( (selectedIndex >= 0) ? selectedIndex : items.length );
	}

	void load( FormElement item ) {
		nameField.setText( item.getName() );
		descriptionField.setText( item.getDescription() );
	}

	void applyResult( FormElement item ) {
		item.setName( nameField.getText().trim() );
		// The description is trimmed and passed through StringUtils.emptyToNull; the name is only
		// trimmed.
		item.setDescription( StringUtils.emptyToNull( descriptionField.getText().trim() ) );
	}

	/**
	 * The index of the chosen position; -1 for the end.
	 */
	int getInsertIndex() {
		int index = positionCombo.getSelectedIndex();
		// The last entry means the end. With three categories, entry 3 gives 3 >= 3 and so -1,
		// while entry 1 gives 1; no selection (-1) also yields -1.
		return (!newItem || index >= positionCombo.getItemCount() - 1) ? -1 : index;
	}

	@Override
	public void onOk() {
		// a category needs a name
		if( nameField.getText().trim().isEmpty() ) {
			// The dialog stays open, and focus moves to the name field so it can be filled in.
			nameField.requestFocusInWindow();
			return;
		}
		super.onOk();
	}
}
