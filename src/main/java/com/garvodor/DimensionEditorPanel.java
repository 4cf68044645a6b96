/*
 * Edits a Dimension through two spinners that write a new Dimension to the DimensionEditor on
 * every change. The initial value is read once in the constructor, and a null value is replaced by
 * a 0 x 0 Dimension, so the editor always holds one.
 */
package com.garvodor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Custom editor of Dimension values: width and height spinners.
 */
class DimensionEditorPanel
	extends JPanel
	implements DisplayNameProvider
{
	final DimensionEditor editor;
	private final IntSpinner widthSpinner = new IntSpinner();
	private final IntSpinner heightSpinner = new IntSpinner();

	DimensionEditorPanel( DimensionEditor editor ) {
		this.editor = editor;

		// Columns: the label at least 60 wide, the spinner at least 60 wide and stretched, then
		// the unit label.
		setLayout( new MigLayout( "insets 0", "[60:n][60:n,fill][]", "[center][center]" ) );
		addRow( "&Width:", widthSpinner, 0 );
		addRow( "&Height:", heightSpinner, 1 );

		Dimension d = editor.getDimensionValue();
		if( d != null ) {
			widthSpinner.setIntValue( d.width );
			heightSpinner.setIntValue( d.height );
		} else
			editor.setValue( new Dimension() );

		// Listeners are added after the spinners get their values, so filling them doesn't write
		// back to the editor.
		widthSpinner.addChangeListener( e -> onChanged() );
		heightSpinner.addChangeListener( e -> onChanged() );
	}

	private void addRow( String text, IntSpinner spinner, int row ) {
		MnemonicLabel label = new MnemonicLabel();
		label.setTextWithMnemonic( text );
		label.setLabelFor( spinner );
		// Each spinner starts at 0, with minimum 0 and no upper bound, so a negative size can't be
		// entered.
		spinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( label, "cell 0 " + row );
		add( spinner, "cell 1 " + row );
		add( new JLabel( "pixel" ), "cell 2 " + row );
	}

	private void onChanged() {
		editor.setValue( new Dimension( widthSpinner.getIntValue(), heightSpinner.getIntValue() ) );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.dimension";
	}
}
