/*
 * Shows two spinners in a MigLayout form and, on apply, writes their values to the hgap and vgap
 * properties of a layout. buildUi creates the spinners, so it has to run before applyOptions; the
 * constructor ensures this order.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Options of a new BorderLayout: the horizontal and vertical gaps.
 */
class BorderLayoutOptionsPanel
	extends JPanel
	implements LayoutOptions
{
	private IntSpinner hgapSpinner;
	private IntSpinner vgapSpinner;

	BorderLayoutOptionsPanel() {
		buildUi();
	}

	@Override
	public void applyOptions( FormLayoutManager layout, boolean setDefaults ) {
		// Both gaps are written on every call with the same third argument 0, whatever the
		// spinners show.
		layout.setPropertyInt( "hgap", hgapSpinner.getIntValue(), 0 );
		layout.setPropertyInt( "vgap", vgapSpinner.getIntValue(), 0 );
	}

	private void buildUi() {
		TitleLabel titleLabel = new TitleLabel();
		MnemonicLabel hgapLabel = new MnemonicLabel();
		MnemonicLabel vgapLabel = new MnemonicLabel();
		hgapSpinner = new IntSpinner();
		vgapSpinner = new IntSpinner();

		// Column 0 is an indent with no gap after it. Labels go in column 1, spinners in the
		// 50-pixel column 2, and the pixel unit in the growing column 3. The title spans all four
		// columns.
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0" +
			"[100:n][50,fill][grow]",
			"[center][center][center]" ) );

		titleLabel.setText( "BorderLayout options" );
		add( titleLabel, "cell 0 0 4 1" );

		hgapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		hgapLabel.setLabelFor( hgapSpinner );
		add( hgapLabel, "cell 1 1" );
		// The spinner starts at 0 with minimum 0, no maximum and step 1, so negative gaps cannot
		// be entered.
		hgapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( hgapSpinner, "cell 2 1" );
		add( new JLabel( "pixel" ), "cell 3 1" );

		vgapLabel.setTextWithMnemonic( "&Vertical gap:" );
		vgapLabel.setLabelFor( vgapSpinner );
		add( vgapLabel, "cell 1 2" );
		vgapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( vgapSpinner, "cell 2 2" );
		add( new JLabel( "pixel" ), "cell 3 2" );
	}
}
