/*
 * Panel that edits an EmptyBorder through four integer spinners for top, left, bottom and right,
 * each in pixels. setEditedBorder loads a border's insets into the spinners, and getBorder2 builds
 * a new EmptyBorder from their current values. Every spinner change goes to the inherited
 * onChangeEvent. The layout is a grid of four rows, each holding a label, a spinner and a unit
 * label.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

class EmptyBorderEditor
	extends BorderNotifyingPanel
{
	final EditorContext editorContext;

	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;

	EmptyBorderEditor(EditorContext editorContext) {
		this.editorContext = editorContext;

		// Must run first, because it creates the spinners the next lines attach listeners to.
		initComponents();

		// Listeners are attached only after initComponents has set the spinner models, so that
		// setup fires no change events.
		topSpinner.addChangeListener(this::onChangeEvent);
		leftSpinner.addChangeListener(this::onChangeEvent);
		bottomSpinner.addChangeListener(this::onChangeEvent);
		rightSpinner.addChangeListener(this::onChangeEvent);
	}

	@Override
	public String toString() {
		return "EmptyBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EmptyBorder.class;
	}

	@Override
	public Border getBorder2() {
		// Argument order follows the EmptyBorder constructor: top, left, bottom, right. A new
		// border is built on every call.
		return new EmptyBorder(topSpinner.getIntValue(), leftSpinner.getIntValue(), bottomSpinner.getIntValue(), rightSpinner.getIntValue());
	}

	@Override
	public void setEditedBorder(Border border) {
		// The caller must pass an EmptyBorder; any other Border type fails this cast with
		// ClassCastException.
		Insets insets = ((EmptyBorder) border).getBorderInsets();

		topSpinner.setIntValue(insets.top);
		leftSpinner.setIntValue(insets.left);
		bottomSpinner.setIntValue(insets.bottom);
		rightSpinner.setIntValue(insets.right);
	}

	private void initComponents() {
		// Each row i holds a label in cell 0 i, its spinner in cell 1 i and a "pixel" label in
		// cell 2 i. The first column has a minimum width of 100 and the spinner column a minimum
		// of 60.
		MnemonicLabel topLabel = new MnemonicLabel();
		topSpinner = new IntSpinner();
		JLabel jLabel1 = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new IntSpinner();
		JLabel jLabel3 = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new IntSpinner();
		JLabel jLabel2 = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new IntSpinner();
		JLabel jLabel4 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[100:n][60:n,fill][]",
			"[center][center][center][center]"));

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		// Links the mnemonic label to the spinner it describes.
		topLabel.setLabelFor(topSpinner);
		add(topLabel, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		// The model just set starts at 0 with minimum 0, no maximum and step 1, so negative insets
		// cannot be entered. The other three spinners get the same model.
		add(topSpinner, "cell 1 0");

		//---- jLabel1 ----
		jLabel1.setText("pixel");
		add(jLabel1, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		add(leftSpinner, "cell 1 1");

		//---- jLabel3 ----
		jLabel3.setText("pixel");
		add(jLabel3, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		add(bottomSpinner, "cell 1 2");

		//---- jLabel2 ----
		jLabel2.setText("pixel");
		add(jLabel2, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		add(rightSpinner, "cell 1 3");

		//---- jLabel4 ----
		jLabel4.setText("pixel");
		add(jLabel4, "cell 2 3");
	}
}
