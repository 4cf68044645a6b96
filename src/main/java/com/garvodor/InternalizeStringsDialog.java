/*
 * Dialog in which the user picks a locale and chooses which strings to move from that locale into
 * the form. The constructor builds the widgets and fills the locale combo box and the strings
 * table from the form context. It also points the table at whichever locale is selected next. Two
 * extra buttons check or uncheck every row of the table. OK refreshes the table data and the flag
 * icons before the base class closes the dialog.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

public class InternalizeStringsDialog
	extends HeaderPanel
{
	/**
	 * These button ids are passed to createButton and matched in handleButtonAction; the base
	 * class handles every other id.
	 */
	private static final int ACTION_INTERNALIZE = 100;
	private static final int ACTION_EXTERNALIZE = 101;

	private LocaleComboBox localeSelector;
	private PropertyTable stringsTable;

	public InternalizeStringsDialog( Component owner, FormContext2 formContext ) {
		super( owner );
		initComponents();

		// help topic
		setHelpId( "ui.localization.internalize_strings" ); //$NON-NLS-1$

		// initialize
		localeSelector.initLocales( formContext );

		// initialize properties table
		stringsTable.initialize( false, formContext, null, formContext.getModel() );

		// A null selection leaves the table unchanged. The selected item's value is cast to
		// Locale, so every entry in the combo box must carry a Locale.
		localeSelector.addActionListener( e -> {
			// update properties table
			NamedValue selectedItem = localeSelector.getSelectedItem();
			if( selectedItem != null ) {
				Locale selectedLocale = (Locale) selectedItem.value;
				stringsTable.updateLocale( selectedLocale );
			}
		} );
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder builder ) {
		builder.addComponent( createButton( ACTION_INTERNALIZE, Strings.getString( 768 ) ) );
		builder.gapRelated();
		builder.addComponent( createButton( ACTION_EXTERNALIZE, Strings.getString( 769 ) ) );
		builder.gapRelated();
		// The base dialog buttons come after the two custom ones, separated by related gaps.
		super.layoutButtons( builder );
	}

	@Override
	protected void handleButtonAction( int id ) {
		if( id == ACTION_INTERNALIZE )
			stringsTable.checkAll();
		else if( id == ACTION_EXTERNALIZE )
			stringsTable.uncheckAll();
		else
			super.handleButtonAction( id );
	}

	@Override
	public void onOk() {
		// The table data is refreshed first, then the flag icons are updated from the project's
		// locales, and the base onOk runs last.
		stringsTable.refreshData();

		FlagIcons.update( stringsTable.getProject().getLocales() );

		super.onOk();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel label1 = new MnemonicLabel();
		localeSelector = new LocaleComboBox();
		MnemonicLabel label2 = new MnemonicLabel();
		DesignScrollPane scrollPane1 = new DesignScrollPane();
		stringsTable = new PropertyTable();

		//======== this ========
		setTitle( "Internalize Strings" );
		setTitleText( "Internalize Strings to the form" );
		setDescriptionText( "Move strings from a resource bundle into the form and remove the strings from the resource bundle." );
		Container contentPane = getContentPanel();
		// There are two columns, one for the labels and one growing field column. An unrelated gap
		// follows the first row, and the third row holds the table and takes any extra height.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[fill]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"unrel" +
			"[center]" +
			"[grow,fill]" ) );

		//---- label1 ----
		label1.setTextWithMnemonic( "I&nternalize strings from locale:" );
		label1.setLabelFor( localeSelector );
		contentPane.add( label1, "cell 0 0" );
		contentPane.add( localeSelector, "cell 1 0,alignx left,growx 0" );

		//---- label2 ----
		label2.setTextWithMnemonic( "&Strings to internalize:" );
		label2.setLabelFor( stringsTable );
		contentPane.add( label2, "cell 0 1 2 1" );

		//======== scrollPane1 ========

		//---- stringsTable ----
		stringsTable.setPreferredScrollableViewportSize( new Dimension( 650, 250 ) );
		scrollPane1.setViewportView( stringsTable );
		contentPane.add( scrollPane1, "cell 0 2 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
