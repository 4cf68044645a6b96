/*
 * Edits an EtchedBorder with a lowered/raised radio pair and two nullable color fields.
 * setEditedBorder loads an existing border into the controls, and getBorder2 builds a new
 * EtchedBorder from their current state. The constructor builds the components first and only then
 * connects the color fields to the context's value model and registers the change handlers,
 * because those fields do not exist before buildUI runs.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for a javax.swing.border.EtchedBorder.
 */
@SuppressWarnings("serial")
class EtchedBorderEditor
	extends BorderNotifyingPanel
{
	final EditorContext context;

	private MnemonicRadioButton loweredButton;
	private MnemonicRadioButton raisedButton;
	private ColorField highlightColor;
	private ColorField shadowColor;

	/**
	 * Creates the editor for the given context.
	 */
	EtchedBorderEditor(EditorContext context) {
		this.context = context;

		// Must come first: every field used below is created in buildUI.
		buildUI();

		// register listeners
		PropertyEditorContext valueModel = context.getValueModel();
		highlightColor.setValueModel(valueModel);
		shadowColor.setValueModel(valueModel);

		// Null is allowed because EtchedBorder then derives the missing color from the painted
		// component's background; the empty text shown for that case is
		// DimensionFormatter.DEFAULT.
		highlightColor.setNullable(true);
		highlightColor.setEmptyText(DimensionFormatter.DEFAULT);
		shadowColor.setNullable(true);
		shadowColor.setEmptyText(DimensionFormatter.DEFAULT);

		// Both radios and both color fields report to the same two handlers, so any control change
		// goes through one path.
		loweredButton.addActionListener(this::onActionEvent);
		raisedButton.addActionListener(this::onActionEvent);

		highlightColor.addPropertyChangeListener("color", this::onPropertyChangeEvent);
		shadowColor.addPropertyChangeListener("color", this::onPropertyChangeEvent);
	}

	@Override
	public String toString() {
		return "EtchedBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EtchedBorder.class;
	}

	@Override
	public Border getBorder2() {
		// The button group keeps exactly one radio selected, and lowered starts selected, so a
		// fresh editor yields a LOWERED border.
		int type = loweredButton.isSelected() ?
			EtchedBorder.LOWERED : EtchedBorder.RAISED;
		return new javax.swing.border.EtchedBorder(
			type, highlightColor.getColor(),
			shadowColor.getColor());
	}

	@Override
	public void setEditedBorder(Border border) {
		// Relies on the border being an EtchedBorder as getBorderClass declares; any other Border
		// type throws ClassCastException here.
		EtchedBorder etchedBorder = (EtchedBorder)border;
		// Any etch type other than LOWERED selects the raised button.
		if( etchedBorder.getEtchType() == EtchedBorder.LOWERED )
			loweredButton.setSelected(true);
		else
			raisedButton.setSelected(true);

		highlightColor.setColor(etchedBorder.getHighlightColor());
		shadowColor.setColor(etchedBorder.getShadowColor());
	}

	private void buildUI() {
		// create components
		MnemonicLabel etchTypeLabel = new MnemonicLabel();
		loweredButton = new MnemonicRadioButton();
		raisedButton = new MnemonicRadioButton();
		MnemonicLabel highlightColorLabel = new MnemonicLabel();
		highlightColor = new ColorField();
		MnemonicLabel shadowColorLabel = new MnemonicLabel();
		shadowColor = new ColorField();

		//---- this ----
		setLayout(new MigLayout(
			"insets 0",
			"[100:n][fill][fill]",
			"[center][center][center]"));

		//---- etchTypeLabel ----
		etchTypeLabel.setTextWithMnemonic("&Etch type:");
		// Pressing the label's mnemonic moves focus to the lowered radio, the first choice in the
		// row.
		etchTypeLabel.setLabelFor(loweredButton);
		add(etchTypeLabel, "cell 0 0");

		//---- loweredButton ----
		loweredButton.setTextWithMnemonic("&lowered");
		loweredButton.setSelected(true);
		add(loweredButton, "cell 1 0");

		//---- raisedButton ----
		raisedButton.setTextWithMnemonic("&raised");
		add(raisedButton, "cell 2 0");

		//---- highlightColorLabel ----
		highlightColorLabel.setTextWithMnemonic("&Highlight color:");
		highlightColorLabel.setLabelFor(highlightColor);
		add(highlightColorLabel, "cell 0 1");

		//---- highlightColor ----
		highlightColor.setDisplayName("Highlight color");
		// Spans two columns so the color field lines up under both radio buttons.
		add(highlightColor, "cell 1 1 2 1");

		//---- shadowColorLabel ----
		shadowColorLabel.setTextWithMnemonic("&Shadow color:");
		shadowColorLabel.setLabelFor(shadowColor);
		add(shadowColorLabel, "cell 0 2");

		//---- shadowColor ----
		shadowColor.setDisplayName("Shadow color");
		add(shadowColor, "cell 1 2 2 1");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(loweredButton);
		buttonGroup1.add(raisedButton);
	}
}
