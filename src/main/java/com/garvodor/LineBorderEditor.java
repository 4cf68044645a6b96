/*
 * Panel that edits a Swing LineBorder through a color field, a thickness spinner and a square or
 * rounded choice. setEditedBorder copies a border's values into the controls, and getBorder2
 * builds a fresh LineBorder from their current state. The constructor wires every control to the
 * change handlers inherited from BorderNotifyingPanel.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

class LineBorderEditor
		extends BorderNotifyingPanel
{
	final EditorContext context;

	private ColorField colorChooser;
	private IntSpinner thicknessSpinner;
	private MnemonicRadioButton squareButton;
	private MnemonicRadioButton roundedButton;

	LineBorderEditor( EditorContext context )
	{
		this.context = context;

		initComponents();

		// The color field is bound to the context's value model before the default border is
		// loaded, and the listeners are attached last, so loading the default does not run the
		// change handlers.
		colorChooser.setValueModel(context.getValueModel());
		setEditedBorder( EditorContext.DEFAULT_LINE_BORDER );

		// add change listeners
		colorChooser.addPropertyChangeListener("color", this::onPropertyChangeEvent);
		thicknessSpinner.addChangeListener(this::onChangeEvent);
		squareButton.addActionListener(this::onActionEvent);
		roundedButton.addActionListener(this::onActionEvent);
	}

	@Override
	public String toString()
	{
		return "LineBorder"; //$NON-NLS-1$
	}

	@Override
	public Class<? extends Border> getBorderClass()
	{
		return LineBorder.class;
	}

	@Override
	public Border getBorder2()
	{
		// A new border is built on each call; the third argument is true only when the rounded
		// button is selected.
		return new LineBorder(colorChooser.getColor(), thicknessSpinner.getIntValue(), roundedButton.isSelected());
	}

	@Override
	public void setEditedBorder(Border border)
	{
		// Only LineBorder instances are accepted; any other border fails this cast with a
		// ClassCastException.
		LineBorder lineBorder = (LineBorder)border;
		colorChooser.setColor(lineBorder.getLineColor());
		thicknessSpinner.setIntValue(lineBorder.getThickness());

		// The two buttons share a button group, so selecting one deselects the other.
		if(lineBorder.getRoundedCorners())
			roundedButton.setSelected(true);
		else
			squareButton.setSelected(true);
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {
		MnemonicLabel colorLabel = new MnemonicLabel();
		colorChooser = new ColorField();
		MnemonicLabel thicknessLabel = new MnemonicLabel();
		thicknessSpinner = new IntSpinner();
		JLabel pixelLabel = new JLabel();
		MnemonicLabel cornersLabel = new MnemonicLabel();
		squareButton = new MnemonicRadioButton();
		roundedButton = new MnemonicRadioButton();

		//======== this ========
		{
			// Three columns: labels at least 100 wide, a filling column at least 60 wide, and a
			// filling column for the pixel label and the rounded button; the color field spans the
			// last two.
			setLayout(new MigLayout(
				"insets 0", //$NON-NLS-1$
				"[100:n][60:n,fill][fill]", //$NON-NLS-1$
				"[center][center][center]")); //$NON-NLS-1$

			//---- colorLabel ----
			colorLabel.setTextWithMnemonic("&Color:"); //$NON-NLS-1$
			colorLabel.setLabelFor(colorChooser);
			add(colorLabel, "cell 0 0"); //$NON-NLS-1$

			//---- colorChooser ----
			colorChooser.setNullable(false);
			add(colorChooser, "cell 1 0 2 1"); //$NON-NLS-1$

			//---- thicknessLabel ----
			thicknessLabel.setTextWithMnemonic("&Thickness:"); //$NON-NLS-1$
			thicknessLabel.setLabelFor(thicknessSpinner);
			add(thicknessLabel, "cell 0 1"); //$NON-NLS-1$

			//---- thicknessSpinner ----
			thicknessSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
			// The spinner model set just above starts at 1, has a minimum of 1, no maximum and
			// steps by 1, so thicknesses below one pixel cannot be entered.
			add(thicknessSpinner, "cell 1 1"); //$NON-NLS-1$

			//---- pixelLabel ----
			pixelLabel.setText("pixel"); //$NON-NLS-1$
			add(pixelLabel, "cell 2 1"); //$NON-NLS-1$

			//---- cornersLabel ----
			cornersLabel.setTextWithMnemonic("C&orners:"); //$NON-NLS-1$
			cornersLabel.setLabelFor(squareButton);
			add(cornersLabel, "cell 0 2"); //$NON-NLS-1$

			//---- squareButton ----
			squareButton.setTextWithMnemonic("&square"); //$NON-NLS-1$
			// Square is the initial selection until setEditedBorder loads a border.
			squareButton.setSelected(true);
			add(squareButton, "cell 1 2"); //$NON-NLS-1$

			//---- roundedButton ----
			roundedButton.setTextWithMnemonic("&rounded"); //$NON-NLS-1$
			add(roundedButton, "cell 2 2"); //$NON-NLS-1$

			//---- buttonGroup1 ----
			ButtonGroup buttonGroup1 = new ButtonGroup();
			buttonGroup1.add(squareButton);
			buttonGroup1.add(roundedButton);
		}
	}
}
