/*
 * Edits the line properties of a GridBagLayout column or row: default alignment, minimum size and
 * resize weight, held as a GridBagSpec inside a ValueTag. setColumnValue and setRowValue first
 * configure the controls for the line kind and then load the spec. createColumnValue and
 * createRowValue build a new spec from the controls. The alignment radios map to integer codes
 * that differ between columns and rows, and the three baseline radios are visible only for rows.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for the line properties of a column or row of a GridBagLayout.
 */
public class GridBagLinePanel extends LinePanelBase
	implements DisplayNameProvider
{
	/**
	 * Texts given to the first and last alignment radios while a row is edited.
	 */
	private static final String TOP_TEXT = "&top";
	private static final String BOTTOM_TEXT = "&bottom";
	/**
	 * Texts the left and right radios had when the constructor ran; they are restored whenever a
	 * column is edited.
	 */
	private final String topText;
	private final String bottomText;

	public GridBagLinePanel() {
		super();
		topText = leftRadio.getTextWithMnemonic();
		bottomText = rightRadio.getTextWithMnemonic();

		leftRadio.addActionListener(this::onActionEvent);
		centerRadio.addActionListener(this::onActionEvent);
		rightRadio.addActionListener(this::onActionEvent);
		fillRadio.addActionListener(this::onActionEvent);
		noneRadio.addActionListener(this::onActionEvent);
		growRadio.addActionListener(this::onActionEvent);
	}

	@Override
	protected void resetState() {
		ChangeNotifier.requestFocusLater(minimumSpinner);
	}

	@Override
	public ValueTag createColumnValue() {
		return createWrapper(true);
	}

	@Override
	public void setColumnValue(ValueTag mv) {
		// configure runs first, so labels and baseline visibility match the line kind before the
		// spec's values are loaded.
		configure(true, true);
		applySpec(mv);
	}

	@Override
	public ValueTag createRowValue() {
		return createWrapper(false);
	}

	@Override
	public void setRowValue(ValueTag mv) {
		configure(false, true);
		applySpec(mv);
	}

	private ValueTag createWrapper(boolean column) {
		return new ValueTag(buildGridBagSpec(column));
	}

	private void applySpec(ValueTag mv) {
		applyGridBagSpec((GridBagSpec)mv.getValue());
	}

	/**
	 * Column codes are left 2, center 0, right 4, and 5 for anything else (fill). For example,
	 * with rightRadio selected a column yields 4 while a row yields 3.
	 */
	final GridBagSpec buildGridBagSpec(boolean column) {
		int align;
		if (column) {
			align = leftRadio.isSelected()
				? 2
				: centerRadio.isSelected()
					? 0
					: rightRadio.isSelected()
						? 4
						: 5;
		} else {
			// Row codes are left 1, center 0, right 3, baseline 6, above baseline 7, below
			// baseline 8, and otherwise 5.
			align = leftRadio.isSelected()
				? 1
				: centerRadio.isSelected()
					? 0
					: rightRadio.isSelected()
						? 3
						: baselineRadio.isSelected()
							? 6
							: aboveBaselineRadio.isSelected()
								? 7
								: belowBaselineRadio.isSelected()
					 ? 8
					 : 5;
		}

		int minimum = minimumSpinner.getIntValue();
		// The spinner is read only while grow is selected; with none selected the weight is 0,
		// even if the spinner shows 0.5.
		double weight = (growRadio.isSelected() ? (Double) growSpinner.getValue() : 0);

		return new GridBagSpec(align, minimum, weight);
	}

	/**
	 * Inverse of buildGridBagSpec. The column and row codes for left (2 and 1) select the same
	 * radio, as do those for right (4 and 3), and any unlisted code, including 5, selects fill.
	 * For example, a row spec with code 3 selects rightRadio, and building it back as a column
	 * gives 4.
	 */
	final void applyGridBagSpec(GridBagSpec spec) {
		int align = spec.getDefaultAlignment();
		if (align == 2 ||
			align == 1)
		{
			leftRadio.setSelected(true);
		} else if (align == 0) {
			centerRadio.setSelected(true);
		} else if (align == 4 ||
			align == 3)
		{
			rightRadio.setSelected(true);
		} else if (align == 6) {
			baselineRadio.setSelected(true);
		} else if (align == 7) {
			aboveBaselineRadio.setSelected(true);
		} else if (align == 8) {
			belowBaselineRadio.setSelected(true);
		} else {
			fillRadio.setSelected(true);
		}

		minimumSpinner.setIntValue(spec.getMinimumSize());
		double resizeWeight = spec.getResizeWeight();
		// A weight of exactly 0 selects none and leaves the spinner unchanged; any other weight,
		// say 0.3, selects grow and is copied into the spinner.
		if (resizeWeight == 0) {
			noneRadio.setSelected(true);
		} else {
			growRadio.setSelected(true);
			growSpinner.setValue(new Double(resizeWeight));
		}

		// Runs last, so the spinner's enabled state follows the resize radio just chosen.
		updateEnabledState();
	}

	@Override
	public boolean equalValues(ValueTag mv1, ValueTag mv2) {
		GridBagSpec spec1 = (GridBagSpec)mv1.getValue();
		GridBagSpec spec2 = (GridBagSpec)mv2.getValue();
		// Weights are compared with ==, so 0.3 and 0.30000001 count as different.
		return spec1.getDefaultAlignment() == spec2.getDefaultAlignment() &&
			spec1.getMinimumSize() == spec2.getMinimumSize() &&
			spec1.getResizeWeight() == spec2.getResizeWeight();
	}

	@Override
	protected void configure(boolean newColumn, boolean newComponent) {
		super.configure(newColumn, newComponent);

		// Besides the base setup, this hides the baseline radios for columns and swaps the first
		// and last alignment labels between the captured texts and the top and bottom texts.
		baselineRadio.setVisible(!newColumn);
		aboveBaselineRadio.setVisible(!newColumn);
		belowBaselineRadio.setVisible(!newColumn);

		leftRadio.setTextWithMnemonic(newColumn ? topText : TOP_TEXT);
		rightRadio.setTextWithMnemonic(newColumn ? bottomText : BOTTOM_TEXT);
	}

	@Override
	protected void updateEnabledState() {
		super.updateEnabledState();

		growSpinner.setEnabled(growRadio.isSelected());
	}

	@Override
	public String getDisplayName() {
		return "layouts.gridbaglayout.line_props";
	}

	/**
	 * Creates the components and lays them out.
	 */
	@Override
	protected void initComponents() {
		// Builds a four-column MigLayout: an indent column, a label column at least 60 wide, a
		// field column of width 60, and a growing last column. hidemode 3 lets invisible
		// components take no space.
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		TextField columnField = new TextField();
		ActionButton previousColumnButton = new ActionButton();
		ActionButton nextColumnButton = new ActionButton();
		TitleLabel titleLabel1 = new TitleLabel();
		leftRadio = new MnemonicRadioButton();
		centerRadio = new MnemonicRadioButton();
		rightRadio = new MnemonicRadioButton();
		fillRadio = new MnemonicRadioButton();
		baselineRadio = new MnemonicRadioButton();
		aboveBaselineRadio = new MnemonicRadioButton();
		belowBaselineRadio = new MnemonicRadioButton();
		TitleLabel titleLabel2 = new TitleLabel();
		minimumLabel = new MnemonicLabel();
		minimumSpinner = new IntSpinner();
		JLabel label3 = new JLabel();
		TitleLabel titleLabel3 = new TitleLabel();
		noneRadio = new MnemonicRadioButton();
		growRadio = new MnemonicRadioButton();
		growSpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[indent!,fill]0[60:n][60,fill][grow]",
			"[center]para[center][][]para[center][center]para[center][center][center]"));

		//---- label1 ----
		label1.setText("Column:");
		add(label1, "cell 0 0 2 1");

		//---- label2 ----
		label2.setText("Row:");
		// label1 and label2 share cell 0 0, and under hidemode 3 only a visible one takes room
		// there.
		add(label2, "cell 0 0 2 1");

		//---- columnField ----
		columnField.setEditable(false);
		add(columnField, "cell 2 0");

		//---- previousColumnButton ----
		previousColumnButton.setToolTipText("Previous {0} ({1})");
		previousColumnButton.setSquare(true);
		add(previousColumnButton, "cell 3 0,gapx 0 0");

		//---- nextColumnButton ----
		nextColumnButton.setToolTipText("Next {0} ({1})");
		nextColumnButton.setSquare(true);
		add(nextColumnButton, "cell 3 0,gapx 0 0");

		//---- titleLabel1 ----
		titleLabel1.setText("Default alignment");
		add(titleLabel1, "cell 0 1 4 1");

		//---- leftRadio ----
		leftRadio.setTextWithMnemonic("&left");
		// Radios added to one cell are placed side by side; the baseline radios use row 3 instead.
		add(leftRadio, "cell 1 2 3 1");

		//---- centerRadio ----
		centerRadio.setTextWithMnemonic("&center");
		add(centerRadio, "cell 1 2 3 1");

		//---- rightRadio ----
		rightRadio.setTextWithMnemonic("&right");
		add(rightRadio, "cell 1 2 3 1");

		//---- fillRadio ----
		fillRadio.setTextWithMnemonic("&fill");
		// fill and none are the selections shown before any spec is applied.
		fillRadio.setSelected(true);
		add(fillRadio, "cell 1 2 3 1");

		//---- baselineRadio ----
		baselineRadio.setTextWithMnemonic("ba&seline");
		add(baselineRadio, "cell 1 3 3 1");

		//---- aboveBaselineRadio ----
		aboveBaselineRadio.setTextWithMnemonic("abo&ve baseline");
		add(aboveBaselineRadio, "cell 1 3 3 1");

		//---- belowBaselineRadio ----
		belowBaselineRadio.setTextWithMnemonic("belo&w baseline");
		add(belowBaselineRadio, "cell 1 3 3 1");

		//---- titleLabel2 ----
		titleLabel2.setText("Size");
		add(titleLabel2, "cell 0 4 4 1");

		//---- minimumLabel ----
		minimumLabel.setTextWithMnemonic("&Minimum:");
		minimumLabel.setLabelFor(minimumSpinner);
		add(minimumLabel, "cell 1 5");

		//---- minimumSpinner ----
		minimumSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(minimumSpinner, "cell 2 5");

		//---- label3 ----
		label3.setText("pixel");
		add(label3, "cell 3 5");

		//---- titleLabel3 ----
		titleLabel3.setText("Resize behavior");
		add(titleLabel3, "cell 0 6 4 1");

		//---- noneRadio ----
		noneRadio.setSelected(true);
		noneRadio.setTextWithMnemonic("&none");
		add(noneRadio, "cell 1 7");

		//---- growRadio ----
		growRadio.setTextWithMnemonic("&grow");
		add(growRadio, "cell 1 8");

		//---- growSpinner ----
		growSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1.0, 0.1));
		add(growSpinner, "cell 2 8");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// One group covers all seven alignment radios, including those hidden for columns, so at
		// most one alignment is selected.
		buttonGroup1.add(leftRadio);
		buttonGroup1.add(centerRadio);
		buttonGroup1.add(rightRadio);
		buttonGroup1.add(fillRadio);
		buttonGroup1.add(baselineRadio);
		buttonGroup1.add(aboveBaselineRadio);
		buttonGroup1.add(belowBaselineRadio);

		//---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(noneRadio);
		buttonGroup2.add(growRadio);

		//---- assign fields ----
		columnLabel = label1;
		rowLabel = label2;
		positionField = columnField;
		previousButton = previousColumnButton;
		nextButton = nextColumnButton;
	}

	private MnemonicRadioButton leftRadio;
	private MnemonicRadioButton centerRadio;
	private MnemonicRadioButton rightRadio;
	private MnemonicRadioButton fillRadio;
	private MnemonicRadioButton baselineRadio;
	private MnemonicRadioButton aboveBaselineRadio;
	private MnemonicRadioButton belowBaselineRadio;
	private MnemonicLabel minimumLabel;
	private IntSpinner minimumSpinner;
	private MnemonicRadioButton noneRadio;
	private MnemonicRadioButton growRadio;
	private IntSpinner growSpinner;
}
