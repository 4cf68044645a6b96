/*
 * Edits a Swing BevelBorder with two radio buttons for the bevel type and four ColorFields for the
 * highlight and shadow colours. setEditedBorder copies an existing border into the controls.
 * getBorder2 builds a new BevelBorder from whatever the controls show when it is called. The
 * constructor first builds the controls, then gives each ColorField the editor context's value
 * model, and then routes radio actions and "color" property changes to onActionEvent and
 * onPropertyChangeEvent.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

class BevelBorderEditor
	extends BorderNotifyingPanel
{
	final EditorContext editorContext;

	/**
	 * initComponents must run before the wiring below, because every control field stays null
	 * until it assigns them.
	 */
	BevelBorderEditor(EditorContext editorContext)
	{
		super();
		this.editorContext = editorContext;

		//---- initialize components --------
		initComponents();

		// get value model
		PropertyEditorContext model = editorContext.getValueModel();

		// connect components to value models
		highlightOuterColor.setValueModel(model);
		highlightInnerColor.setValueModel(model);
		shadowOuterColor.setValueModel(model);
		shadowInnerColor.setValueModel(model);

		// add change listeners
		raisedRadio.addActionListener(this::onActionEvent);
		loweredRadio.addActionListener(this::onActionEvent);
		// Only changes of the "color" property are forwarded, so other property changes on a
		// ColorField never reach the handler.
		highlightOuterColor.addPropertyChangeListener("color", this::onPropertyChangeEvent);
		highlightInnerColor.addPropertyChangeListener("color", this::onPropertyChangeEvent);
		shadowOuterColor.addPropertyChangeListener("color", this::onPropertyChangeEvent);
		shadowInnerColor.addPropertyChangeListener("color", this::onPropertyChangeEvent);
	}

	@Override
	public String toString() { return "BevelBorder"; }

	@Override
	public Class<? extends Border> getBorderClass() { return BevelBorder.class; }

	/**
	 * The type is LOWERED only while loweredRadio is selected, and RAISED otherwise. The colours
	 * are passed in the order BevelBorder expects: highlight outer, highlight inner, shadow outer,
	 * shadow inner.
	 */
	@Override
	public Border getBorder2()
	{
		return new BevelBorder(
			loweredRadio.isSelected() ? BevelBorder.LOWERED : BevelBorder.RAISED,
			highlightOuterColor.getColor(),
			highlightInnerColor.getColor(),
			shadowOuterColor.getColor(),
			shadowInnerColor.getColor());
	}

	@Override
	public void setEditedBorder(Border border)
	{
		// The border must be a BevelBorder, matching getBorderClass; any other type fails here
		// with a ClassCastException.
		BevelBorder bevelBorder = (BevelBorder) border;

		// Any bevel type other than LOWERED selects the raised button.
		if (bevelBorder.getBevelType() == BevelBorder.LOWERED)
			loweredRadio.setSelected(true);
		else
			raisedRadio.setSelected(true);

		highlightOuterColor.setColor(bevelBorder.getHighlightOuterColor());
		highlightInnerColor.setColor(bevelBorder.getHighlightInnerColor());
		shadowOuterColor.setColor(bevelBorder.getShadowOuterColor());
		shadowInnerColor.setColor(bevelBorder.getShadowInnerColor());
	}

	/**
	 * Uses a three-column MigLayout with no insets. Labels sit in column 0, which is at least 100
	 * pixels wide. The two type radios sit side by side in columns 1 and 2 of row 0, and each
	 * colour field spans both of those columns in rows 1 to 4.
	 */
	private void initComponents() {
		MnemonicLabel typeLabel = new MnemonicLabel();
		loweredRadio = new MnemonicRadioButton();
		raisedRadio = new MnemonicRadioButton();
		highlightOuterLabel = new MnemonicLabel();
		highlightOuterColor = new ColorField();
		highlightInnerLabel = new MnemonicLabel();
		highlightInnerColor = new ColorField();
		shadowOuterLabel = new MnemonicLabel();
		shadowOuterColor = new ColorField();
		shadowInnerLabel = new MnemonicLabel();
		shadowInnerColor = new ColorField();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[100:n][fill][fill]",
			"[center][center][center][center][center]"));

		//---- typeLabel ----
		typeLabel.setTextWithMnemonic("&Bevel type:");
		typeLabel.setLabelFor(loweredRadio);
		add(typeLabel, "cell 0 0");

		//---- loweredRadio ----
		loweredRadio.setTextWithMnemonic("&lowered");
		// Lowered is the selection shown until setEditedBorder loads a border.
		loweredRadio.setSelected(true);
		add(loweredRadio, "cell 1 0");

		//---- raisedRadio ----
		raisedRadio.setTextWithMnemonic("&raised");
		add(raisedRadio, "cell 2 0");

		//---- highlightOuterLabel ----
		highlightOuterLabel.setTextWithMnemonic("&Highlight outer color:");
		highlightOuterLabel.setLabelFor(highlightOuterColor);
		add(highlightOuterLabel, "cell 0 1");

		//---- highlightOuterColor ----
		highlightOuterColor.setDisplayName("Highlight outer color");
		add(highlightOuterColor, "cell 1 1 2 1");

		//---- highlightInnerLabel ----
		highlightInnerLabel.setTextWithMnemonic("H&ighlight inner color:");
		highlightInnerLabel.setLabelFor(highlightInnerColor);
		add(highlightInnerLabel, "cell 0 2");

		//---- highlightInnerColor ----
		highlightInnerColor.setDisplayName("Highlight inner color");
		add(highlightInnerColor, "cell 1 2 2 1");

		//---- shadowOuterLabel ----
		shadowOuterLabel.setTextWithMnemonic("&Shadow outer color:");
		shadowOuterLabel.setLabelFor(shadowOuterColor);
		add(shadowOuterLabel, "cell 0 3");

		//---- shadowOuterColor ----
		shadowOuterColor.setDisplayName("Shadow outer color");
		add(shadowOuterColor, "cell 1 3 2 1");

		//---- shadowInnerLabel ----
		shadowInnerLabel.setTextWithMnemonic("Sh&adow inner color:");
		shadowInnerLabel.setLabelFor(shadowInnerColor);
		add(shadowInnerLabel, "cell 0 4");

		//---- shadowInnerColor ----
		shadowInnerColor.setDisplayName("Shadow inner color");
		add(shadowInnerColor, "cell 1 4 2 1");

		//---- typeGroup ----
		ButtonGroup typeGroup = new ButtonGroup();
		// The group keeps the two radios mutually exclusive, which is why getBorder2 only needs to
		// check loweredRadio.
		typeGroup.add(loweredRadio);
		typeGroup.add(raisedRadio);
	}

	private MnemonicRadioButton loweredRadio;
	private MnemonicRadioButton raisedRadio;
	private MnemonicLabel highlightOuterLabel;
	private ColorField highlightOuterColor;
	private MnemonicLabel highlightInnerLabel;
	private ColorField highlightInnerColor;
	private MnemonicLabel shadowOuterLabel;
	private ColorField shadowOuterColor;
	private MnemonicLabel shadowInnerLabel;
	private ColorField shadowInnerColor;
}
