/*
 * Lets the user pick one of the four BoxLayout axes with radio buttons and writes the choice into
 * a layout manager. The constructor builds the controls and preselects x; applyLayout later reads
 * whichever button is selected and stores its BoxLayout constant as the integer property "axis".
 * The four buttons share one ButtonGroup, so at most one is selected at a time.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class BoxAxisPanel
	extends JPanel
	implements LayoutOptions
{
	BoxAxisPanel() {
		initComponents();

		xAxisButton.setSelected( true );
	}

	@Override
	public void applyLayout( FormLayoutManager layoutManager, boolean simulate ) {
		// X_AXIS is the fallback if no button is selected, matching the constructor's default.
		int axis = BoxLayout.X_AXIS;
		if( xAxisButton.isSelected() )
			axis = BoxLayout.X_AXIS;
		else if( yAxisButton.isSelected() )
			axis = BoxLayout.Y_AXIS;
		else if( lineAxisButton.isSelected() )
			axis = BoxLayout.LINE_AXIS;
		else if( pageAxisButton.isSelected() )
			axis = BoxLayout.PAGE_AXIS;

		layoutManager.setPropertyInt( "axis", axis );
	}

	private void initComponents() {
		TitleLabel label1 = new TitleLabel();
		MnemonicLabel label2 = new MnemonicLabel();
		xAxisButton = new MnemonicRadioButton();
		yAxisButton = new MnemonicRadioButton();
		lineAxisButton = new MnemonicRadioButton();
		pageAxisButton = new MnemonicRadioButton();

		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n][grow]",
			// rows
			"[center]" +
			"[center]"));

		// ---- label1 ----
		label1.setText("BoxLayout options");
		add(label1, "cell 0 0 3 1");

		// ---- label2 ----
		label2.setTextWithMnemonic("Axis:");
		add(label2, "cell 1 1");

		// ---- xAxisButton ----
		xAxisButton.setTextWithMnemonic("&x");
		// All four radio buttons go into the same cell 2 1, where MigLayout places them one after
		// another inside that cell.
		add(xAxisButton, "cell 2 1");

		// ---- yAxisButton ----
		yAxisButton.setTextWithMnemonic("&y");
		add(yAxisButton, "cell 2 1");

		// ---- lineAxisButton ----
		lineAxisButton.setTextWithMnemonic("li&ne");
		add(lineAxisButton, "cell 2 1");

		// ---- pageAxisButton ----
		pageAxisButton.setTextWithMnemonic("p&age");
		add(pageAxisButton, "cell 2 1");

		// Grouping makes the buttons mutually exclusive, which the if-else chain in applyLayout
		// relies on.
		ButtonGroup axisButtonGroup = new ButtonGroup();
		axisButtonGroup.add( xAxisButton );
		axisButtonGroup.add( yAxisButton );
		axisButtonGroup.add( lineAxisButton );
		axisButtonGroup.add( pageAxisButton );
	}

	private MnemonicRadioButton xAxisButton;
	private MnemonicRadioButton yAxisButton;
	private MnemonicRadioButton lineAxisButton;
	private MnemonicRadioButton pageAxisButton;
}
