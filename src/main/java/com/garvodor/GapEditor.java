/*
 * A panel that edits one gap as a MigLayout BoundSize through a single embedded BoundSizeEditor
 * labelled Gap.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.swing.MigLayout;

class GapEditor extends JPanel
{
	GapEditor() {
		initComponents();
	}

	BoundSize getBoundSize( boolean relative ) {
		// Passes zeroMinMin as true, so an empty minimum comes back equal to the preferred value.
		return gapField.getBoundSize( true, relative );
	}

	void setBoundSize( BoundSize bs, boolean horizontal ) {
		// Always links the minimum, so a minimum identical to the preferred value is shown empty.
		// getBoundSize restores it.
		gapField.setBoundSize( bs, true, horizontal );
	}

	/**
	 * The layout uses zero insets and a label column 40 wide. The field column grows and fills
	 * between 80 and 200.
	 */
	private void initComponents() {
		gapLabel = new MnemonicLabel();
		gapField = new BoundSizeEditor();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			"[40,fill][80:80:200,grow,fill]",
			"[]" ) );

		//---- gapLabel ----
		gapLabel.setTextWithMnemonic( "&Gap:" );
		gapLabel.setLabelFor( gapField );
		add( gapLabel, "cell 0 0" );
		add( gapField, "cell 1 0" );
	}

	private MnemonicLabel gapLabel;
	private BoundSizeEditor gapField;
}
