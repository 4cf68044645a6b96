/*
 * Shows four labelled spinners for top, left, bottom and right. The panel starts from the editor's
 * current Insets and writes a fresh Insets to the editor on every spinner change, so the editor
 * always holds all four values.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Custom editor of Insets values: a spinner for each side.
 */
class InsetsEditorComponent
	extends JPanel
	implements DisplayNameProvider
{
	final InsetsEditor editor;
	private final IntSpinner topSpinner = new IntSpinner();
	private final IntSpinner leftSpinner = new IntSpinner();
	private final IntSpinner bottomSpinner = new IntSpinner();
	private final IntSpinner rightSpinner = new IntSpinner();

	InsetsEditorComponent( InsetsEditor editor ) {
		this.editor = editor;

		// Three columns: the label, the spinner at least 60 wide and filling its column, then a
		// "pixel" unit label; there is one row per side.
		setLayout( new MigLayout( "insets 0", "[60:n][60:n,fill][]", "[center][center][center][center]" ) );
		addRow( "&Top:", topSpinner, 0 );
		addRow( "&Left:", leftSpinner, 1 );
		addRow( "&Bottom:", bottomSpinner, 2 );
		addRow( "&Right:", rightSpinner, 3 );

		// A null value is replaced by zero insets, which matches the spinners' starting value of
		// 0.
		Insets insets = editor.getInsets();
		if( insets != null ) {
			topSpinner.setIntValue( insets.top );
			leftSpinner.setIntValue( insets.left );
			bottomSpinner.setIntValue( insets.bottom );
			rightSpinner.setIntValue( insets.right );
		} else
			editor.setValue( new Insets( 0, 0, 0, 0 ) );

		// Listeners are added only after the initial values are set, so loading the value doesn't
		// write it back.
		for( IntSpinner spinner : new IntSpinner[] { topSpinner, leftSpinner, bottomSpinner, rightSpinner } )
			spinner.addChangeListener( e -> onChanged() );
	}

	private void addRow( String text, IntSpinner spinner, int row ) {
		MnemonicLabel label = new MnemonicLabel();
		label.setTextWithMnemonic( text );
		label.setLabelFor( spinner );
		// The model has no minimum or maximum and a step of 1, so negative insets are allowed.
		spinner.setModel( new SpinnerNumberModel( 0, null, null, 1 ) );
		add( label, "cell 0 " + row );
		add( spinner, "cell 1 " + row );
		add( new JLabel( "pixel" ), "cell 2 " + row );
	}

	private void onChanged() {
		// Every change builds a new Insets from all four spinners rather than changing the old
		// one.
		editor.setValue( new Insets( topSpinner.getIntValue(), leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(), rightSpinner.getIntValue() ) );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.insets";
	}
}
